package com.minelio.lvzhoupurse.login.certification.bean;

/** Answer to the image upload (image/ioUpload.vhtml). */
public class ImgUploadBean {

    private String status;
    private String message;
    private Result result;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {

        /** The stored file's name under the picture host's upload folder. */
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
