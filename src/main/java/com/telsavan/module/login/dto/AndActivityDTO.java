/*
 * Request body holding a uid and two int fields, history and page. It is filled by setters only,
 * and the ints stay 0 unless set.
 */
package com.telsavan.module.login.dto;

import com.xd.framework.common.BaseRoleDTO;

public class AndActivityDTO extends BaseRoleDTO {
    private String uid;
    private int history;
    private int page;

    public static AndActivityDTO create() {
        return new AndActivityDTO();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
