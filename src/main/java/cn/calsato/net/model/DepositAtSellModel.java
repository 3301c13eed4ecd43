package cn.calsato.net.model;

/**
 * 功    能:会员充值
 * 使用:code为200时写入本地充值记录，104表示会员不存在
 */
public class DepositAtSellModel extends BaseModel {
}
