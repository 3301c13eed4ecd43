/*
 * Pairs a local image File with the product id kept as a String, so the file can be matched to its
 * product; both are null until set.
 */
package cn.calsato.bean;

import java.io.File;

/**
 * A downloaded product image file paired with the id of the product it belongs to.
 */
public class ImageSdFileBean {

    private File file;
    private String productId;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
