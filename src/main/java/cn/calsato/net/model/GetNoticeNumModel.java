package cn.calsato.net.model;

/**
 * 功    能:获取通知数
 * 使用:code为200时通过GetNoticeNumEvent通知界面
 */
public class GetNoticeNumModel extends BaseModel {
}
