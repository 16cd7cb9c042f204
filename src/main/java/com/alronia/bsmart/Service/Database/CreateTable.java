/*
 * Holds constants for the local database: its name and the create statement for the chat log
 * table, whose column names come from UserChatTable.
 */
package com.alronia.bsmart.Service.Database;

public class CreateTable {

	public static final String CHATLOG = "create table "+UserChatTable.TABLE_NAME
			+"("
			+UserChatTable.ID+" INTEGER,"
			+UserChatTable.CONTENT+" TEXT"
			+")";



	public static final String DATABASE_NAME  = "BSmart";

	
//	*********表的链接名***********//
	public class UserChatTable{
		public static final String TABLE_NAME = "chatlog";
		public static final String ID = "id";
		public static final String CONTENT = "content";
	}
	
}
