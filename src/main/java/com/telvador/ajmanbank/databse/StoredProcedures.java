/*
 * Unmarshalling a StoredProcedures document gives one object holding its single Host child, which
 * getHost returns. getHost gives null when that element is missing.
 */
package com.telvador.ajmanbank.databse;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/* Root of one stored-function descriptor file in configfiles/dbfiles/ */
@XmlRootElement(name = "StoredProcedures")
@XmlAccessorType(XmlAccessType.FIELD)
public class StoredProcedures {

	@XmlElement(name = "Host")
	private Host host;

	public Host getHost() {
		return host;
	}
}
