package com.welvivo.angelassistant.plugins.exammonitor.bean;

import java.io.Serializable;

/**
 * 考核场景: one scene of the monitor list (api/app/scene/monitor/list).
 */
public class SceneEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id; // 场景ID
	private String sceneName; // 场景名称
	private String status; // 考核系统状态(已发布为PUBLISH)

	public String getId() {
		return id;
	}

	public String getSceneName() {
		return sceneName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
