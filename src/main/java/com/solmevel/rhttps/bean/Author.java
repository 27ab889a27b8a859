/*
 * Data holder carrying just an author's nickname.
 */
package com.solmevel.rhttps.bean;

public class Author {
	public String nickname;
}
