package com.valnolor.wqb.creditpay.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Raise-quota state; counts arrive as strings, and downloadURL feeds the download loader.
 */
public class CreditPayRes$RaiseQuota implements Serializable {

		private static final long serialVersionUID = 1610806335852660163L;
		public String currentQuota;
		public String downloadURL; // 下载链接
		public String unfinishedItemCount; // 未完成项目的数量
		public String finishedItemCount; // 已完成项目的数量
		public ArrayList<CreditPayRes$AnfinishedItemList> unfinishedItemList; // 未完成项目列表
		public String shareContent; // 分享内容
		public String shareURL; // 分享时用的url地址
		public ArrayList<CreditPayRes$AnfinishedItemList> finishedItemList; // 已完成项目列表
	}
