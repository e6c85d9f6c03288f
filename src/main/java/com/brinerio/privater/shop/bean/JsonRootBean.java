/*
 * The mutable root of a three-level title tree: a first-level title plus a list of Two entries,
 * each with its own title and list of Three.
 */
package com.brinerio.privater.shop.bean;

import java.util.List;

public class JsonRootBean {

    private String onetitle;
    private List<Two> two;

    public void setOnetitle(String onetitle) {
        this.onetitle = onetitle;
    }
    public String getOnetitle() {
        return onetitle;
    }

    public void setTwo(List<Two> two) {
        this.two = two;
    }
    public List<Two> getTwo() {
        return two;
    }

}
