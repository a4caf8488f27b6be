/*
 * JAXB mapping of one Parameter element, holding its name and type attributes as strings. A value
 * is null when its attribute is absent.
 */
package com.telvador.ajmanbank.databse;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Parameter {

	@XmlAttribute(name = "name")
	private String name;

	@XmlAttribute(name = "type")
	private String type;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
