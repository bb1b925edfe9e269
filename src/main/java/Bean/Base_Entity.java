/*
 * Serializable base that carries an int status code and a message. When no message was set,
 * getMessage falls back to a fixed text chosen by the code.
 */
package Bean;

import java.io.Serializable;

import utils.StringUtils;

public class Base_Entity implements Serializable {

	/**
	 * Changing this value makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = 6298976385983467084L;
	
	protected int statusCode;
	
	protected String message;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	
	/**
	 * 根据code 获取信息
	 * 
	 * 200：操作成功
	 
	 202：参数错误. 通常由调用接口传入的参数不正确引起的失败. 可以通过message获取失败原因

	 403：未授权. 通常由当前用户身份信息验证失败导致的错误. 可以通过message获取失败原因

	 502: 操作失败. 可以通过msg获取失败原因
	 */
	private String getStatusCodeMsg() {
		// Codes other than 200, 202, 403 and 502 keep this default, so a code of 404 yields 状态未知.
		String str = "状态未知";
		switch (statusCode) {
			case 200:
				str = "操作成功";
				break;
			case 202:
				str = "参数错误. 通常由调用接口传入的参数不正确引起的失败. 可以通过message获取失败原因";
				break;
			case 403:
				str = "未授权. 通常由当前用户身份信息验证失败导致的错误. 可以通过message获取失败原因";
				break;
			case 502:
				str = "操作失败. 可以通过msg获取失败原因";
				break;
		}
		
		return str;
	}

	public String getMessage() {
		// A message that StringUtils.isBlank reports blank is replaced by the code text, so
		// statusCode 403 with a blank message returns the 未授权 text. Any non-blank message is
		// returned unchanged, whatever the code.
		if(StringUtils.isBlank(message)) {
			return getStatusCodeMsg();
		}
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
}
