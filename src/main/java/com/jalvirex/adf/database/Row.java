package com.jalvirex.adf.database;

import com.jalvirex.adf.core.Parameter;

/**
 * 结果集中的一行，列名 -> 值
 */
public class Row
			extends Parameter {
}
