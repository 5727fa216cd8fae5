/*
 * Authenticates incoming XFire SOAP calls as a handler. invoke requires an AuthenticationToken
 * header holding PublicKey and Signature children. It accepts only the fixed public token "CRMWS",
 * ignoring case, and checks the signature with validateCRMSignature against a private key read
 * from configuration. Every rejection in invoke reaches the caller as a sender XFireFault.
 */
package com.ixvavex.security.ws;

import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.fault.XFireFault;
import org.codehaus.xfire.handler.AbstractHandler;
import org.jdom.Element;

import com.ixvavex.frame.util.MD5Util;
import com.ixvavex.pm.webservice.util.LoadFlowConfig;

public class WSAuthenticationHandler extends AbstractHandler {

	public static final String IN_FLOWCENTER_PUBLIC_TOKE = "CRMWS";
	/** 私钥：flowConfig.properties 的 privateKey */
	public static final String IN_FLOWCENTER_PRIVATE_TOKE = new LoadFlowConfig().loadProperties().getProperty("privateKey");

	public void invoke(MessageContext messageContext) throws Exception {
		// The request must carry a SOAP header
        if (messageContext.getInMessage().getHeader() == null)
			throw new XFireFault("请求必须包含验证信息", XFireFault.SENDER);
        
        Element hBlock = messageContext.getInMessage().getHeader().getChild("AuthenticationToken");
        if (hBlock == null)
			throw new XFireFault("请求必须包含身份验证信息", XFireFault.SENDER);
        
        String subscriber = hBlock.getChild("PublicKey").getValue();
        String signature = hBlock.getChild("Signature").getValue();

        try {
            // Both failed checks throw a bare Exception, so the catch below maps them, and any
            // error raised inside the check, to the same generic fault.
            if (!IN_FLOWCENTER_PUBLIC_TOKE.equalsIgnoreCase(subscriber))
                throw new Exception();
            if (!validateCRMSignature(subscriber, signature))
                throw new Exception();
            
            System.out.println(subscriber + "=======身份验证通过=======");
        } 
        catch (Exception e) {
			throw new XFireFault("非法的請求", XFireFault.SENDER);
        }            
	}
	
	/**
	 * 检查数字签名
	 * @param publicToken
	 * @param xfireSignature
	 * @return
	 */
	public static boolean validateCRMSignature(String publicToken, String xfireSignature) {
		String publicTokenEncryption = MD5Util.MD5(publicToken);
		String privateTokenEncryption = MD5Util.MD5(IN_FLOWCENTER_PRIVATE_TOKE);
		
		// The expected signature digests the concatenation of the two digests, as in
		// MD5(MD5("CRMWS") + MD5(privateKey)). The header value is then compared ignoring case.
		String mySign = MD5Util.MD5(publicTokenEncryption + privateTokenEncryption);
		return (mySign.equalsIgnoreCase(xfireSignature));
	}
}
