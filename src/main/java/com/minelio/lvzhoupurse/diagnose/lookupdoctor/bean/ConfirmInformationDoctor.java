package com.minelio.lvzhoupurse.diagnose.lookupdoctor.bean;

import java.io.Serializable;

/** The booked doctor: name and avatar file name. */
public class ConfirmInformationDoctor implements Serializable {

    private String realName;
    private String userImage;

    public String getRealName() {
        return realName;
    }

    public String getUserImage() {
        return userImage;
    }
}
