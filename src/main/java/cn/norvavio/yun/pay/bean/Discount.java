/*
 * Serializable holder for one chosen membership option; its fields mirror PayConfigResult's
 * TypeBean and it keeps one of that type's DiscountBean entries.
 */
package cn.norvavio.yun.pay.bean;

import java.io.Serializable;

/**
 * 存储已选择的会员信息
 */
public class Discount implements Serializable {
	public double multipleUnits; // 总金额
	public String property; // 会员级别
	public String payunit; // 1年/1个月/2个月
	public double unitprice; //  单价
	public String typeunit;
	public String name; // 会员名称
	public String count; // 显示几个月几年（1个月，1年）
	public PayConfigResult.DataBean.TypeBean.DiscountBean discountBean;
}
