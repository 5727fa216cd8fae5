/*
 * XFire handler that, on each invoke, builds a header element holding AuthenticationToken with the
 * PublicKey and Signature given to the constructor. It then sets that element as the outgoing
 * message's header.
 */
package com.ixvavex.pm.webservice.service;

import org.codehaus.xfire.MessageContext;
import org.codehaus.xfire.handler.AbstractHandler;
import org.jdom.Element;

/**
 * 调用流程平台 Web Service 时在 SOAP 头中加入身份验证信息 AuthenticationToken{PublicKey, Signature}
 *
 */
public class WSTOFlowCenterHandler extends AbstractHandler {

	private String publicKey;
	private String signature;

	public WSTOFlowCenterHandler(String publicKey, String signature) {
		this.publicKey = publicKey;
		this.signature = signature;
	}

	public void invoke(MessageContext context) throws Exception {
		Element token = new Element("AuthenticationToken");
		token.addContent(new Element("PublicKey").setText(publicKey));
		token.addContent(new Element("Signature").setText(signature));
		Element header = new Element("header");
		header.addContent(token);
		// Requires an outgoing message; the header is rebuilt on each invoke from the same two
		// fields.
		context.getOutMessage().setHeader(header);
	}
}
