package com.evrilin.grandocean.utils;

/**
 * Fragment2 只创建它，不调用任何方法
 */
public class JsonValidator {
}
