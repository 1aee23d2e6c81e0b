/*
 * Callback through which a single Department result is handed back to the caller.
 */
package com.welvivo.angelassistant.c;

import com.welvivo.angelassistant.bean.Department;

/**
 * @desc	部门数据回调接口
 */
public interface DepartmentCallback {

	void onDepartment(Department department);
}
