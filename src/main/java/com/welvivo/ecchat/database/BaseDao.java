/*
 * Generic contract for per-entity database access: save, update, delete and find by id, key, one
 * field, several fields or all rows, plus a row count.
 */
package com.welvivo.ecchat.database;

import java.util.HashMap;
import java.util.List;

public interface BaseDao<T> {
    public int save(T obj);
    public int deleteById(Integer id);
    public T findByKey(Object obj,Class<T> type);
    public List<T> findAll();
    public T findById(Integer id,Class<T> type);
    public List<T> findByField(String fieldName,Object fieldValue);
    public List<T> findByFields(HashMap<String, Object> conditionMap);
    public int count();
    public int update(T t);
}
