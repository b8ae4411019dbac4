/*
 * Holds one executor setting for the user calculator. It records where a value comes from (a
 * business-object field, a flow variable or a context variable), the variable name, the kind of
 * executor it names, and how to read the value (user id, account, org id or org key).
 * UserCalcHelper and UserCalcPluginUtil compare the three fields source, executorType and valType
 * against these string constants to choose their lookups. The bean does no validation, and its
 * fields are filled through the constructors or setters.
 */
package com.lc.ibps.bpmn.plugin.usercalc;

import java.io.Serializable;

/**
 * 执行人配置变量（用表达式配置的）
 */
public class ExecutorVar implements Serializable {
	/**
	 * 数据来源：业务变量
	 */
	public final static String SOURCE_BO_VAR = "boVar";

	/**
	 * 数据来源：流程变量
	 */
	public final static String SOURCE_FLOW_VAR = "flowVar";

	/**
	 * 数据来源：上下文变量
	 */
	public final static String SOURCE_CONT_VAR = "consVar";
	/**
	 * 执行者类型用户
	 */
	public final static String EXECUTOR_TYPE_USER = "user";
	
	/**
	 * 执行者类型人员
	 */
	public final static String EXECUTOR_TYPE_PARTY = "party";
	/**
	 * 执行者类型 机构
	 */
	public final static String EXECUTOR_TYPE_ORG = "org";
	/**
	 * 执行者类型 岗位 
	 */
	public final static String EXECUTOR_TYPE_POS = "pos";
	/**
	 * 执行者类型  角色
	 */
	public final static String EXECUTOR_TYPE_ROLE = "role";
	
	/**
	 * 固定
	 */
	public final static String EXECUTOR_TYPE_FIXED = "fixed";
	
	/**
	 * 验证类型 用户id
	 */
	public final static String VALTYPE_USERID = "userId";
	
	/**
	 * 验证类型 账户 
	 */
	public final static String VALTYPE_ACCOUNT = "account";
	
	/**
	 * 验证类型  组织ID
	 */
	public final static String VALTYPE_ORGID = "orgId";
	/**
	 * 验证类型  组织key
	 */
	public final static String VALTYPE_ORGKEY = "orgKey";
	
	
	public ExecutorVar(){}
	
	/**
	 * Leaves name null. Only use this constructor for flow or context sources read some other way,
	 * because the business-object path in UserCalcHelper splits getName() and needs a name.
	 */
	public ExecutorVar(String source, String executorType, String valType, String value) {
		super();
		this.source = source;
		this.valType = valType;
		this.executorType = executorType;
		this.value = value;
	}
	
	/**
	 * Sets every field except the party flag. A business-object source needs name in the form
	 * "boCode.field".
	 */
	public ExecutorVar(String source, String name, String executorType, String valType, String value) {
		super();
		this.source = source;
		this.name = name;
		this.executorType = executorType;
		this.valType = valType;
		this.value = value;
	}


	/**
	 * Fixed serial id. Changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 8677739183379937467L;
	/**
	 * 类型 (固定/表单/流程变量/上下文变量)
	 */
	private String source = "";
	
	private boolean isParty = false;
	
	/**
	 * 执行者类型 (user/org/pos/role)（party 如果是人员的时候，value是单行文本的key）
	 */
	private String executorType = "";
	
	/**
	 * 验证类型(userId/account/orgId/orgKey) 如果是表单，需要填写是组织ID或key值
	 */
	private String valType;
	
	/**
	 * 配置的名称（orgId之类）, 即后台程序使用的
	 */
	private String name;
	
	
	/**
	 * 配置的值(同验证类型) varName、字符串、表达式
	 */
	private String value;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean isParty() {
		return isParty;
	}

	public void setParty(boolean isParty) {
		this.isParty = isParty;
	}

	public String getExecutorType() {
		return executorType;
	}

	/**
	 * UserCalcHelper calls equals directly on this value, so keep it non-null before resolving
	 * keys. The field starts as an empty string, not null.
	 */
	public void setExecutorType(String executorType) {
		this.executorType = executorType;
	}

	public String getValType() {
		return valType;
	}

	public void setValType(String valType) {
		this.valType = valType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
