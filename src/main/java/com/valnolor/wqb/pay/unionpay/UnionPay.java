/*
 * Declares an empty class with no fields or methods.
 */
package com.valnolor.wqb.pay.unionpay;

public class UnionPay {

}
