package com.welvivo.angelassistant.plugins.onlinestudy.bean;

/**
 * The detail of a document or case: the path of its PDF under the file server.
 */
public class ElectronicMaterialDetail {

	private String pdf;

	public String getPdf() {
		return pdf;
	}
}
