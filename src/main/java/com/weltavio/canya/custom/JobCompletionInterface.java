/*
 * Receives the list of materials gathered for a job.
 */
package com.weltavio.canya.custom;

import com.weltavio.canya.models.work.Material;

import java.util.ArrayList;

public interface JobCompletionInterface {
    void pushMaterialsData(ArrayList<Material> mMaterialsList);
}
