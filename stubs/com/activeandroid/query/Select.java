/*
 * Stand-in for the ActiveAndroid ORM's Select query: new Select().from(Type.class),
 * optionally orderBy("Column DESC"), then execute() for every row or executeSingle() for the first.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

import java.util.List;

public final class Select {

	private Class<? extends Model> type;
	private String orderBy;

	public Select from(Class<? extends Model> type) {
		this.type = type;
		return this;
	}

	public Select orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	/** The rows as a mutable list of filled models, in the given order. */
	public <T extends Model> List<T> execute() {
		return Model.query(type, orderBy, null);
	}

	/** The first row, or null when there is none. */
	public <T extends Model> T executeSingle() {
		List<T> rows = Model.query(type, orderBy, "1");
		return rows.isEmpty() ? null : rows.get(0);
	}
}
