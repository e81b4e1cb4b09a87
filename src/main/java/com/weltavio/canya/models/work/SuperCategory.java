/*
 * Model for a top-level category row, with an image link, a name and a numeric id read from JSON
 * by Gson, tagged with a fixed list row type.
 */
package com.weltavio.canya.models.work;

import com.weltavio.canya.models.ListRowType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SuperCategory extends ListRowType implements Serializable {

    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * Boxed Integer, so it stays null when the JSON omits super_category_id.
     */
    @Expose
    @SerializedName("super_category_id")
    private Integer superCategoryId;


    public SuperCategory() {
        // Every instance, including those Gson builds through this no-argument constructor, starts
        // with row type 2 in the inherited ListRowType state.
        setRowType(2);
    }

    /**
     * @return The imageUrl
     */
    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * @param imageUrl The image_url
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * @return The name
     */
    public String getName() {
        return this.name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The superCategoryId
     */
    public Integer getSuperCategoryId() {
        return this.superCategoryId;
    }

    /**
     * @param superCategoryId The super_category_id
     */
    public void setSuperCategoryId(Integer superCategoryId) {
        this.superCategoryId = superCategoryId;
    }
}
