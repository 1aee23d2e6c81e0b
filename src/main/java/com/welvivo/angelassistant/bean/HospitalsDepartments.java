/*
 * Holds one hospital department record and converts it to and from org.json objects.
 * JSONToHospitalsDepartments reads each known key into its field, ClassToJSON writes the same keys
 * back out, and CopyHospitalsDepartments takes every field from another instance. Every JSON key
 * is the Java field name except id, which comes from ALIAS_ID. The other ALIAS_ constants are
 * Chinese labels that no code in this class uses. The class is Serializable with a fixed
 * serialVersionUID, so instances can be passed or stored as whole Java objects.
 */
package com.welvivo.angelassistant.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院科室
 */
public class HospitalsDepartments implements Serializable {
	/**
	 * Fixed serialization version id; stored copies are matched against this value when they are
	 * read back.
	 */
	private static final long serialVersionUID = 5454155825314635342L;
	/** 表别名 */
	public static final String TABLE_ALIAS = "医院科室";

	/** 字段别名 */
	public static final String ALIAS_ID = "id";
	/**
	 * These labels are not JSON keys here; only ALIAS_ID is used as a key, in both parsing and
	 * ClassToJSON.
	 */
	public static final String ALIAS_LAST_UPDATE = "最后修改日期";
	public static final String ALIAS_DEPARTMENTNAME = "标准科室名称";
	public static final String ALIAS_DEPARTMENTID = "科室编号";
	public static final String ALIAS_HOSPITALNAME = "医院名称";
	public static final String ALIAS_HOSPITALID = "医院编号";
	public static final String ALIAS_DEPARTMENT_NAME_LOCAL = "医院科室名称";
	public static final String ALIAS_DEVICE = "科室设备介绍";
	public static final String ALIAS_DESCRIPTION = "科室文字介绍";
	public static final String ALIAS_REGISTER_NUM = "日挂号数量";
	public static final String ALIAS_REGISTER_MONEY = "科室挂号费";
	public static final String ALIAS_IMGPATHS = "科室图片";

	/** 最后修改日期格式 */
	public static final String FORMAT_LAST_UPDATE = "yyyy-MM-dd HH:mm:ss";


	/** 最后修改日期 */
	private String lastUpdate;

	/** 主键id */
	private Long id;

	/** 医院名称 */
	private String hospitalName;
	/** 科室名称 */
	private String departmentName;

	/** 医院科室id */
	public String hosDepId;
	
	/** 科室编号 */
	private Long departmentid;

	/** 医院编号 */
	private Long hospitalid;

	/** 本地科室名称 */
	private String departmentNameLocal;

	/** 主要设备 */
	private String device;

	/** 科室描述 */
	private String description;

	/** 每日号数 */
	private Integer registerNum;

	/** 科室挂号费 */
	private Integer registerMoney;

	/** 科室图片链接 */
	private ArrayList<String > imgPaths;

	/**
	 * Every field starts null, so each getter returns null until a setter or a parse fills it.
	 */
	public HospitalsDepartments() {
		super();
	}

	/**
	 * Sets only id; all other fields stay null.
	 */
	public HospitalsDepartments(Long id) {
		super();
		this.id = id;
	}

	/**
	 * Returns the held list itself, so changes the caller makes to it show up in this object.
	 */
	public ArrayList<String> getImgPaths() {
		return imgPaths;
	}

	/**
	 * Keeps the given list reference rather than copying its elements.
	 */
	public void setImgPaths(ArrayList<String> imgPaths) {
		this.imgPaths = imgPaths;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setHospitalid(Long hospitalid) {
		this.hospitalid = hospitalid;
	}

	public Long getHospitalid() {
		return hospitalid;
	}

	public void setDepartmentid(Long departmentid) {
		this.departmentid = departmentid;
	}

	public Long getDepartmentid() {
		return departmentid;
	}

	public void setDepartmentNameLocal(String departmentNameLocal) {
		this.departmentNameLocal = departmentNameLocal;
	}

	public String getDepartmentNameLocal() {
		return departmentNameLocal;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDevice() {
		return device;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setRegisterNum(Integer registerNum) {
		this.registerNum = registerNum;
	}

	public Integer getRegisterNum() {
		return registerNum;
	}

	public void setRegisterMoney(Integer registerMoney) {
		this.registerMoney = registerMoney;
	}

	public Integer getRegisterMoney() {
		return registerMoney;
	}

	/**
	 * lastUpdate stays text; nothing here checks it against FORMAT_LAST_UPDATE.
	 */
	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * JSON解析
	 *
	 * @param result
	 */
	public void JSONToHospitalsDepartments(String result) {
		JSONObject jsonObject;
		// If JSONException is thrown while building from the string, the trace is printed and no field
		// changes. Any other exception propagates to the caller.
		try {
			jsonObject = new JSONObject(result);
			JSONToHospitalsDepartments(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JSON解析
	 *
	 * @param jsonObject
	 */
	public void JSONToHospitalsDepartments(JSONObject jsonObject) {
		// Each key has its own try, so a missing or wrongly typed key leaves only that field at
		// its earlier value and later keys still load. For example, {"id":5,"registerNum":"x"}
		// sets id to 5 and leaves registerNum as it was. Parsing into a reused object therefore
		// keeps stale values for absent keys.
		try {
			// The key is read through ALIAS_ID, so changing that constant changes the key both
			// read here and written by ClassToJSON.
			this.id = jsonObject.getLong(ALIAS_ID);
		} catch (Exception e) {
		}
		try {
			this.hospitalid = jsonObject.getLong("hospitalid");
		} catch (Exception e) {
		}
		try {
			this.hospitalName = jsonObject.getString("hospitalName");
		} catch (Exception e) {
		}
		try {
			this.departmentid = jsonObject.getLong("departmentid");
		} catch (Exception e) {
		}
		try {
			this.departmentName = jsonObject.getString("departmentName");
		} catch (Exception e) {
		}
		try {
			this.hosDepId = jsonObject.getString("hosDepId");
		} catch (Exception e) {
		}
		try {
			this.departmentNameLocal = jsonObject.getString("departmentNameLocal");
		} catch (Exception e) {
		}
		try {
			this.device = jsonObject.getString("device");
		} catch (Exception e) {
		}
		try {
			this.description = jsonObject.getString("description");
		} catch (Exception e) {
		}
		try {
			// getInt returns an int that is boxed into the Integer field; registerMoney below
			// works the same way.
			this.registerNum = jsonObject.getInt("registerNum");
		} catch (Exception e) {
		}
		try {
			this.registerMoney = jsonObject.getInt("registerMoney");
		} catch (Exception e) {
		}
		try {
			this.lastUpdate = jsonObject.getString("lastUpdate");
		} catch (Exception e) {
		}

		try {
			// Unlike the other fields, imgPaths is replaced with an empty list before the key is
			// read, so a missing or non-array imgPaths clears earlier paths instead of keeping
			// them.
			imgPaths = new ArrayList<>();
			JSONArray pathArray = jsonObject.getJSONArray("imgPaths");
			// 应该是遍历数组，而不是对象
			for (int count = 0; count < pathArray.length(); count++) {
				// If reading one element throws, the loop stops and the list keeps only the paths
				// read before it.
				this.imgPaths.add(pathArray.getString(count));
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Copies every field, including hosDepId. imgPaths gets a new list, so later adds or removes
	 * on either object do not affect the other. A null source list becomes an empty list, not
	 * null. A null argument throws NullPointerException on the first read.
	 */
	public void CopyHospitalsDepartments(HospitalsDepartments hospitalsDepartments) {
		this.id = hospitalsDepartments.id;
		this.hospitalid = hospitalsDepartments.hospitalid;
		this.hospitalName = hospitalsDepartments.hospitalName;
		this.departmentid = hospitalsDepartments.departmentid;
		this.departmentName = hospitalsDepartments.departmentName;
		this.hosDepId = hospitalsDepartments.hosDepId;
		this.departmentNameLocal = hospitalsDepartments.departmentNameLocal;
		this.device = hospitalsDepartments.device;
		this.description = hospitalsDepartments.description;
		this.registerNum = hospitalsDepartments.registerNum;
		this.registerMoney = hospitalsDepartments.registerMoney;
		this.lastUpdate = hospitalsDepartments.lastUpdate;
		this.imgPaths = new ArrayList<>();
		if(hospitalsDepartments.imgPaths != null){
			for (int i = 0; i < hospitalsDepartments.imgPaths.size(); i++) {
				this.imgPaths.add(hospitalsDepartments.imgPaths.get(i));
			}
		}
	}


	/**
	 * 将javabean转换成json
	 * 
	 * @return
	 */
	public JSONObject ClassToJSON() {

		// A new object is built on every call, so callers may change the result freely.
		JSONObject jsonObject = new JSONObject();

		try {
			// org.json put with a null value removes the key, so null fields are left out of the
			// output, unlike imgPaths.
			jsonObject.put(ALIAS_ID, this.id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("hospitalid", this.hospitalid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("hospitalName", this.hospitalName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("departmentid", this.departmentid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("departmentName", this.departmentName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("hosDepId", this.hosDepId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("departmentNameLocal", this.departmentNameLocal);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("device", this.device);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("description", this.description);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("registerNum", this.registerNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("registerMoney", this.registerMoney);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("lastUpdate", this.lastUpdate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This JSONArray is stored under imgPaths even when imgPaths is null, so the key is written with
		// no entries rather than left out.
		JSONArray jsonArray = new JSONArray();
		if (imgPaths != null) {
			for (int i = 0; i < imgPaths.size(); i++) {
				// The cast selects the put(Object) overload, so each path is stored as a string
				// element.
				jsonArray.put((Object) imgPaths.get(i));
			}
		}
		try {
			jsonObject.put("imgPaths", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}


	@Override
	public String toString() {
		// hosDepId is not part of this text.
		return "HospitalsDepartments [id=" + id + ", hospitalid="
				+ hospitalid + ", hospitalName=" + hospitalName
				+ ", departmentid=" + departmentid + ", departmentName="
				+ departmentName + ", departmentNameLocal="
				+ departmentNameLocal + ", device=" + device + ", description="
				+ description + ", registerNum=" + registerNum
				+ ", registerMoney=" + registerMoney + ", lastUpdate="
				+ lastUpdate + ", imgPaths=" + imgPaths + "]";
	}

}
