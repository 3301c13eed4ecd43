package cn.calsato.net.model;

/**
 * 功    能:计次卡充值
 * 使用:code为200时写入本地充值记录
 */
public class DepositTimecardProductsModel extends BaseModel {
}
