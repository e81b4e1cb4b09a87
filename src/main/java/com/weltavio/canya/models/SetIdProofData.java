/*
 * Carries an identity document's image URL, a numeric type and a user id as a Serializable value
 * object; each accessor reads or writes one snake_case field, and id_proof_type stays null until
 * it is set.
 */
package com.weltavio.canya.models;

import java.io.Serializable;

public class SetIdProofData implements Serializable{
    private String id_proof_image_url;
    private Integer id_proof_type;
    private String user_id;

    public String getIdProofImageUrl() {
        return id_proof_image_url;
    }

    public void setIdProofImageUrl(String id_proof_image_url) {
        this.id_proof_image_url = id_proof_image_url;
    }

    public Integer getIdProofType() {
        return id_proof_type;
    }

    public void setIdProofType(Integer id_proof_type) {
        this.id_proof_type = id_proof_type;
    }

    public String getUserId() {
        return user_id;
    }

    public void setUserId(String user_id) {
        this.user_id = user_id;
    }
}
