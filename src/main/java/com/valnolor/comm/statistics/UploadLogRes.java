/*
 * Response model extending BaseRes with a nested serializable Body; name has a getter but no
 * setter, so code here only reads it.
 */
package com.valnolor.comm.statistics;

import com.valnolor.wqb.comm.BaseRes;

import java.io.Serializable;

/**
 * Reply to uploadLog. body.name is the log file the server took, which is then deleted.
 */
public class UploadLogRes extends BaseRes {

	private static final long serialVersionUID = 2911387310458245640L;

	public Body body;

	public static class Body implements Serializable {

		private static final long serialVersionUID = -5180431278843540672L;

		private String name;

		public String getName() {
			return name;
		}
	}
}
