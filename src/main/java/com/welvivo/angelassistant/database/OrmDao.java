package com.welvivo.angelassistant.database;

import java.util.HashMap;
import java.util.List;

/**
 * Data access contract for entity type T. Methods returning int follow the rule in insert: 0 for
 * success, any other value for failure. Queries return the matching entities or entity.
 */
public interface OrmDao<T> {

	/**
	 * Insert到数据库（常用于单个实体的插入）
	 * 
	 * @param item
	 *            需要插入数据库的实体对象
	 * @return 返回int值 0表示操作成功，非0表示操作失败
	 */
	public int insert(T item);

	/**
	 * 根据指定的字段查询List实体的值
	 * 
	 * @param fieldName
	 *            根据指定的字段值查询
	 * @param value
	 *            根据指定字段的值进行查询
	 */
	public List<T> queryByField(String fieldName, Object value);

	/**
	 * 根据用户定义的条件查询List实体的值
	 * 
	 * @param conditions
	 *            用户可以自定义的多个查询条件 key表示查询字段名称，value表示查询字段的值
	 */
	public List<T> queryByConditions(HashMap<String, Object> conditions);

	/**
	 * 不带条件查询
	 */
	public List<T> queryAll();

	/**
	 * 根据实体主键id获取实体对象
	 * 
	 * @param id
	 *            实体id（主键）
	 */
	public T queryByObject(Object id, Class<T> clazz);
	
	/**
	 * 根据Integer类型的id获取实体对象
	 */
    public T queryById(Integer id, Class<T> clazz);

	/**
	 * 初始化库表
	 */
	public int initTables();

	/**
	 * 根据id 删除一条记录
	 * 
	 * @param id
	 *            记录的id
	 */
	public int deleteById(Integer id);

	/**
	 * 更新一条记录
	 * 
	 * @param item
	 *            记录
	 */
	public int update(T item);
}
