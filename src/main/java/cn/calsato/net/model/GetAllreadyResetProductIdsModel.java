package cn.calsato.net.model;

/**
 * 功    能:获取已经盘点的商品ids
 * 使用:只读取公共的code和message
 */
public class GetAllreadyResetProductIdsModel extends BaseModel {
}
