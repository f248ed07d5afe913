package com.iflytek.business.operation.impl;

/**
 * The constant names are used as command strings, so renaming one changes what is sent. The
 * numbered comments do not match ordinals.
 */
public enum ProtocolCmdType {

	config, // 1. 心跳协议
	login, // 2.登录协议
	register, // 3. 注册协议
	version, // 4.升级请求协议
	getsmscategory,
	getsms, // 5.短信模板协议
	updict, // 6.词库上传协议
	downdict, 
	feedback, // 7.用户意见反馈协议
	forward, // 8.下载推送信息
	uselog, // 9.用户情况统计协议
	errorlog, // 10.使用错误统计协议
	getfeeInfo, // 11.获取前端资费入口协议
	imestatistics, // 12.输入法统计的协议
	getrcmdctg,
	getrecommend,
	getcustomize,
	getabout,
	getstroke,
	getskin,
	gethotword,
	notice,
	upuserdata,
	uplog,
	downuserdata,
	logoff,
	applyprofile,
	downres,
	getadapt,
	lxmsg,
	gettoast,
}
