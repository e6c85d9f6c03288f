/*
 * The second level of the title tree under JsonRootBean: a title and a list of Three entries, both
 * null until set.
 */
package com.brinerio.privater.shop.bean;

import java.util.List;

public class Two {

	private String twotitle;
	private List<Three> three;
	public void setTwotitle(String twotitle) {
		 this.twotitle = twotitle;
	}
	public String getTwotitle() {
		return twotitle;
	}

	public void setThree(List<Three> three) {
		 this.three = three;
	}
	public List<Three> getThree() {
		return three;
	}

}
