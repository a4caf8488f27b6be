/*
 * JAXB mapping of a Host element, holding its id attribute and one nested Procedure. Fields are
 * filled directly because there are no setters.
 */
package com.telvador.ajmanbank.databse;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class Host {

	@XmlAttribute(name = "id")
	private String id;

	@XmlElement(name = "Procedure")
	private Procedure procedure;

	public String getId() {
		return id;
	}

	public Procedure getProcedure() {
		return procedure;
	}
}
