/*
 * Describes the commands the SDK can send and where they go. Each CMDS entry names a target type,
 * an HTTP method and a path. The class also keeps the cloud base address, the router address and a
 * scheme prefix. Both addresses are static, so every CmdMgr instance shares them.
 */
package com.norlatia.lightsdk.conn;

public class CmdMgr {

	public static final String METHOD_POST = "post";
	public static final String METHOD_GET = "get";

	/**
	 * Values for a CMDS entry's type field; only 0 and 1 are used by the entries.
	 */
	public static final int TYPE_ROUTER = 0;
	public static final int TYPE_CLOUD = 1;
	public static final int TYPE_BBS = 2;
	public static final int TYPE_CLOUD_ROUTER = 3;
	public static final String PREFIX_HTTP = "HTTP";
	public static final String PREFIX_HTTPS = "HTTPS";
	
	/**
	 * Read once from CloudServAddrMgr, when the class loads.
	 */
	private static String cloudServerUrl = CloudServAddrMgr.getCloudUrl();

	/**
	 * Kept per instance, unlike the two addresses.
	 */
	private String prefix = PREFIX_HTTP;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getCloudServerUrl() {
		return cloudServerUrl;
	}

	/**
	 * Writes the static field through an instance, so the new address applies to every CmdMgr,
	 * existing or created later.
	 */
	public void setCloudServerUrl(String cloudServerUrl) {
		this.cloudServerUrl = cloudServerUrl;
	}

	/**
	 * Static and shared the same way as cloudServerUrl, so setRoute changes it for all instances.
	 */
	private static String route = "netgate.example/cgi-bin/luci/portal";

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	/**
	 * Returns the empty string for every command.
	 */
	public String routerUrlBuilder(CMDS cmds) {
		return "";
	}

	/**
	 * Every entry uses METHOD_POST. Each is either TYPE_CLOUD with a .php path under
	 * /soa/smartgw/app, or TYPE_ROUTER. No entry uses TYPE_BBS or TYPE_CLOUD_ROUTER.
	 */
	public enum CMDS {
		CREATE_RECHARGE_TRADE(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/trade/create_recharge_trade.php"),
		GET_BROADBAND_PACKAGES(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/package/get_broadband_packages.php"),
		RECHARGE_ORDER_CANCEL(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/trade/cancel_recharge_trade.php"),
		QUERY_SCORE_USED_RECORD_LIST(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/score/get_user_score_list.php"),
		QUERY_TOKENID_ISACTIVE(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/user/get_user_online_status.php"),
		QUERY_RECHARGE_RECORDS(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/trade/get_user_trade_list.php"),
		DO_EXCHANGE(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/score/exchange_score.php"),
		QUERY_EXCHANGE_TIMES(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/score/exchange_strategy.php"),
		FEED_BACK(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/user/post_user_feedback.php"),
		DO_LOTTERY(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/score/lottery.php"),
		QUERY_FREE_GAME_INFO(
				TYPE_CLOUD,
		        METHOD_POST,
		        "/soa/smartgw/app/score/lottery_free_info.php"),

		COMMIT_ORDER_TO_CLOUD(
				TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/trade/post_recharge_trade.php"),
		QUERY_TIME_PACKAGE_INFO(
                TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/trade/get_time_packages.php"),

		RECEIVE_FREE_PKT(
                TYPE_CLOUD,
				METHOD_POST,
				"/soa/smartgw/app/time/gift_time_app.php"),

		SIGN_IN(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/score/sign_in.php"),
		GET_APP_VERSION(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/version/get_app_latestversion.php"),
		REGIST(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/register.php"),//注册
		LOGIN(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/check_login.php"),
		LOGOUT(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/check_loginout.php"),

		FORGET_VOLIDAT_SMS_CODE(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/find_passwd_check.php"),

		FORGET_PWD(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/find_passwd.php"),

		MDFY_PWD(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/modify_passwd.php"),

		SEND_SMS_CODE(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/get_msg_code.php"),

		QUERY_USER_TIME_SCORE_INFO(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/get_user_info.php"),

		QUERY_ACCOUNT_EXIST(TYPE_CLOUD, METHOD_POST,
				"/soa/smartgw/app/user/app_query_register_info.php"),

		/**
		 * ROUTER_OPEN and ROUTER_CLOSE are the only router entries, and their paths are bare names
		 * rather than .php files.
		 */
		ROUTER_OPEN(
                TYPE_ROUTER,
                METHOD_POST,
                "/Login"),
		ROUTER_CLOSE(
                TYPE_ROUTER,
                METHOD_POST,
                "/Logout"),
		QUERY_USER_ENTITY_LIST(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/score/get_user_entity_list.php"),
		
		QUERY_FQA(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/get_user_faq.php"),
		
		QUERY_SHARE_ADDRESS(
                TYPE_CLOUD,
                METHOD_POST,
                "/soa/smartgw/app/user/get_share_address.php"),

		DO_EXCHANGE_ENTITY(
		        TYPE_CLOUD,
		        METHOD_POST,
		        "/soa/smartgw/app/score/lottery_exchange_entity.php");

		/**
		 * Public and not final, so any code can change an entry's path, type or method, and every
		 * later use of that constant sees the change.
		 */
		public String cgi;
		public int type;
		public String method;

		/**
		 * Arguments come in the order type, method, path, which is not the order the fields are
		 * declared in.
		 */
		private CMDS(int type, String method, String cgi) {
			this.cgi = cgi;
			this.type = type;
			this.method = method;
		}
	}
}
