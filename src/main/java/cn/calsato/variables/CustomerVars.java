/*
 * Holds a single customer record in a static field, null until assigned.
 */
package cn.calsato.variables;

import cn.calsato.entity.CUSTOMERS;

/**
 * Static mutable fields shared across the whole process; every reader sees the last write.
 */
public class CustomerVars {

    public static CUSTOMERS customer_consumption;//次卡消费的会员，扣减积分余额后更新
}
