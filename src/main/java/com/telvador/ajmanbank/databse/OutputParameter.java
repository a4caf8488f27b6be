/*
 * JAXB mapping of an OutputParameter element, where each Parameter child becomes one list entry.
 * The list starts empty rather than null.
 */
package com.telvador.ajmanbank.databse;

import java.util.ArrayList;
import java.util.List;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class OutputParameter {

	@XmlElement(name = "Parameter")
	private List<Parameter> parameter = new ArrayList<Parameter>();

	public List<Parameter> getParameter() {
		return parameter;
	}
}
