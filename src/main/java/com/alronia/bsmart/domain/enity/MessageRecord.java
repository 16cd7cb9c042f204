package com.alronia.bsmart.domain.enity;

/**
 * 记录消息的相关信息
 *
 */
public class MessageRecord {
}
