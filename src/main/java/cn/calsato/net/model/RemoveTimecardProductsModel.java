package cn.calsato.net.model;

/**
 * 功    能:计次卡退卡
 * 使用:code为200时更新本地会员的计次卡余额
 */
public class RemoveTimecardProductsModel extends BaseModel {
}
