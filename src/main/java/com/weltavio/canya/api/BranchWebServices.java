package com.weltavio.canya.api;

import com.weltavio.canya.models.BranchUpdate;
import com.weltavio.canya.models.BranchUrlInfo;

import e.b.a_2;
import e.b.f;
import e.b.j;
import e.b.o;
import e.b.s;
import e.b_2;

/**
 * Both calls use the same relative path, v1/url, and pass the target link as the "url" parameter.
 */
public interface BranchWebServices {

    @f(a = "v1/url")
    b_2<BranchUrlInfo> checkIfBranchUrlExists(@s(a = "url") String long_url,
                                              @s(a = "branch_key") String branch_key);

    /**
     * The update body is declared as JSON in UTF-8, and no branch_key is sent with it.
     */
    @j(a = "Content-Type:application/json; charset=UTF-8")
    @o(a = "v1/url")
    b_2<BranchUrlInfo> updateExistingBranchUrl(@s(a = "url") String url,
                                                 @a_2 BranchUpdate branchUpdate);

}
