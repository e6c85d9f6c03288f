/*
 * A mutable holder for one type entry: an image with its width and height, a type, a click content
 * value, an id, a title and a product sources value. All of these are strings with plain getters
 * and setters.
 */
package com.brinerio.privater.shop.bean;

public class TypeModelBean {
    /**
     * The package-private fields start null and can be set directly by code in this package.
     */
    String typeImage;
    String type;
    String typeClickContent;
    String typeId;
    String typetitle;
    /**
     * Width and height are strings, so they must be parsed before use as numbers, and an unset
     * value is null rather than 0.
     */
    String typeImageW;
    String typeImageH;
    String productSources;

    public String getProductSources() {
        return productSources;
    }

    public void setProductSources(String productSources) {
        this.productSources = productSources;
    }

    public String getTypetitle() {
        return typetitle;
    }

    public void setTypetitle(String typetitle) {
        this.typetitle = typetitle;
    }

    public String getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeClickContent() {
        return typeClickContent;
    }

    public void setTypeClickContent(String typeClickContent) {
        this.typeClickContent = typeClickContent;
    }

    public String getTypeImageW() {
        return typeImageW;
    }

    public void setTypeImageW(String typeImageW) {
        this.typeImageW = typeImageW;
    }

    public String getTypeImageH() {
        return typeImageH;
    }

    public void setTypeImageH(String typeImageH) {
        this.typeImageH = typeImageH;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
