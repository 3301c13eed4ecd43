package cn.calsato.net.model;

/**
 * 功    能:支付宝刷脸支付
 * 使用:只读取公共的code和message
 */
public class GetZfbFacePayModel extends BaseModel {
}
