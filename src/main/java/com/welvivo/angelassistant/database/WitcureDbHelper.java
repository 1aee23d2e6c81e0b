/*
 * Singleton ORMLite helper for the witcuredoctor.db database, which covers twelve entity classes.
 * onCreate makes a table for each class, onUpgrade drops all twelve and rebuilds them, and
 * clearTables empties them while keeping the schema. Each DAO getter lazily asks ORMLite for a DAO
 * and caches it in a field. close() shuts the database and nulls most of those cached DAOs, so the
 * next getter call fetches a fresh one.
 */
package com.welvivo.angelassistant.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welvivo.angelassistant.bean.MenuBean;
import com.welvivo.angelassistant.bean.PersonRoleBean;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectEntity;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectSign;
import com.welvivo.ecchat.bean.DemoGroupNotice;
import com.welvivo.ecchat.bean.LiteContacts;
import com.welvivo.ecchat.bean.LiteDepartment;
import com.welvivo.ecchat.bean.LiteGroup;
import com.welvivo.ecchat.bean.LiteGroupMember;
import com.welvivo.ecchat.bean.LiteMessage;
import com.welvivo.ecchat.bean.LiteSession;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 
 * 该类为ORMLite数据库帮助类，可用于创建数据库和操作表
 *
 *         初始方式：调用getInstance()方法获取实例。
 *         数据操作：通过各实体对应的Dao进行增删改查。
 * 
 */
public class WitcureDbHelper extends OrmLiteSqliteOpenHelper {

	/** 数据库名字 */
	private static final String DB_NAME = "witcuredoctor.db";
	/** 当前操作实例 */
	private static WitcureDbHelper instance;
	/** 联系人的DAO对象 */
	private Dao<LiteContacts, Integer> contactsDao = null;
	/** 部门的DAO对象 */
	private Dao<LiteDepartment, Integer> departmentDao = null;
	/** 消息的DAO对象 */
	private Dao<LiteMessage, Integer> messageDao = null;
	/** 会话的DAO对象 */
	private Dao<LiteSession, Integer> sessionDao = null;
	/** 群简略信息的DAO对象 */
	private Dao<LiteGroup, Integer> groupDao = null;
	/** 群成员的DAO对象 */
	private Dao<LiteGroupMember, Integer> groupMemberDao = null;
	/** 群通告的DAO对象 */
	private Dao<DemoGroupNotice, Integer> noticeDao = null;
	/** 题包的DAO对象 */
	private Dao<LTSubjectPackage, Integer> subjectPackageDao = null;
	/** 题签的DAO对象 */
	private Dao<LTSubjectSign, Integer> subjectSignDao = null;
	/** 题的DAO对象 */
	private Dao<LTSubjectEntity, Integer> subjectEntityDao = null;
	/** 菜单列表的DAO对象 */
	private Dao<MenuBean, Integer> menuDao = null;
	/** 角色列表的DAO对象 */
	private Dao<PersonRoleBean, Integer> roleDao = null;

	/** 数据库助手类 */
	private WitcureDbHelper(Context context) {
		// Version is fixed at 1, so onUpgrade only runs if this number is raised.
		super(context, DB_NAME, null, 1);
	}

	/**
	 * 获取当前数据库的实例
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized WitcureDbHelper getInstance(Context context) {
		// The instance is checked again inside the lock on top of the synchronized method; the
		// context from the first call is the one the helper holds.
		if (instance == null) {
			synchronized (WitcureDbHelper.class) {
				if (instance == null)
					instance = new WitcureDbHelper(context);
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		// A SQLException partway through is printed and swallowed, so tables listed after the
		// failing one are not created and no error reaches the caller.
		try {
			TableUtils.createTable(connectionSource, LiteContacts.class);
			TableUtils.createTable(connectionSource, LiteDepartment.class);
			TableUtils.createTable(connectionSource, LiteMessage.class);
			TableUtils.createTable(connectionSource, LiteSession.class);
			TableUtils.createTable(connectionSource, LiteGroup.class);
			TableUtils.createTable(connectionSource, LiteGroupMember.class);
			TableUtils.createTable(connectionSource, DemoGroupNotice.class);
			TableUtils.createTable(connectionSource, LTSubjectPackage.class);
			TableUtils.createTable(connectionSource, LTSubjectSign.class);
			TableUtils.createTable(connectionSource, LTSubjectEntity.class);
			TableUtils.createTable(connectionSource, MenuBean.class);
			TableUtils.createTable(connectionSource, PersonRoleBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// Each drop passes true so that errors, such as a table that does not exist, are
			// ignored; the tables are then rebuilt through onCreate, so every stored row is lost
			// on upgrade.
			TableUtils.dropTable(connectionSource, LiteContacts.class, true);
			TableUtils.dropTable(connectionSource, LiteDepartment.class, true);
			TableUtils.dropTable(connectionSource, LiteMessage.class, true);
			TableUtils.dropTable(connectionSource, LiteSession.class, true);
			TableUtils.dropTable(connectionSource, LiteGroup.class, true);
			TableUtils.dropTable(connectionSource, LiteGroupMember.class, true);
			TableUtils.dropTable(connectionSource, DemoGroupNotice.class, true);
			TableUtils
					.dropTable(connectionSource, LTSubjectPackage.class, true);
			TableUtils.dropTable(connectionSource, LTSubjectSign.class, true);
			TableUtils.dropTable(connectionSource, LTSubjectEntity.class, true);
			TableUtils.dropTable(connectionSource, MenuBean.class, true);
			TableUtils.dropTable(connectionSource, PersonRoleBean.class, true);
			onCreate(sqLiteDatabase, connectionSource);
		} catch (SQLException e) {
			// If an exception escapes the drops, onCreate is skipped, leaving the tables dropped
			// so far without being recreated.
			e.printStackTrace();
		}
	}

	/**
	 * 清空所有表的数据
	 * 
	 * @param connectionSource
	 */
	public void clearTables(ConnectionSource connectionSource) {
		// clearTable deletes every row but keeps the table; as in onCreate, the first failure
		// stops the remaining tables from being cleared.
		try {
			TableUtils.clearTable(connectionSource, LiteContacts.class);
			TableUtils.clearTable(connectionSource, LiteDepartment.class);
			TableUtils.clearTable(connectionSource, LiteMessage.class);
			TableUtils.clearTable(connectionSource, LiteSession.class);
			TableUtils.clearTable(connectionSource, LiteGroup.class);
			TableUtils.clearTable(connectionSource, LiteGroupMember.class);
			TableUtils.clearTable(connectionSource, DemoGroupNotice.class);
			TableUtils.clearTable(connectionSource, LTSubjectPackage.class);
			TableUtils.clearTable(connectionSource, LTSubjectSign.class);
			TableUtils.clearTable(connectionSource, LTSubjectEntity.class);
			TableUtils.clearTable(connectionSource, MenuBean.class);
			TableUtils.clearTable(connectionSource, PersonRoleBean.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取联系人实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LiteContacts, Integer> getContactsDao() throws SQLException {
		// getDao comes from the ORMLite helper base; the result is cached, so repeated calls reuse
		// one DAO until close() nulls this field.
		if (contactsDao == null)
			contactsDao = getDao(LiteContacts.class);
		return contactsDao;
	}

	/**
	 * 获取部门实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LiteDepartment, Integer> getDepartmentDao() throws SQLException {
		if (departmentDao == null)
			departmentDao = getDao(LiteDepartment.class);
		return departmentDao;
	}

	/**
	 * 获取消息实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LiteMessage, Integer> getMessageDao() throws SQLException {
		// The Integer type argument is the DAO's id type, so id-based calls on this DAO take
		// Integer keys.
		if (messageDao == null)
			messageDao = getDao(LiteMessage.class);
		return messageDao;
	}

	/**
	 * 获取会话实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LiteSession, Integer> getSessionDao() throws SQLException {
		if (sessionDao == null)
			sessionDao = getDao(LiteSession.class);
		return sessionDao;
	}

	/**
	 * 获取群简略信息实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LiteGroup, Integer> getGroupDao() throws SQLException {
		if (groupDao == null)
			groupDao = getDao(LiteGroup.class);
		return groupDao;
	}

	/**
	 * 获取群成员实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LiteGroupMember, Integer> getGroupMemberDao()
			throws SQLException {
		if (groupMemberDao == null)
			groupMemberDao = getDao(LiteGroupMember.class);
		return groupMemberDao;
	}

	/**
	 * 获取群通告实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<DemoGroupNotice, Integer> getNoticeDao() throws SQLException {
		// close() does not reset this field, so the notice DAO cached before a close is the one
		// returned afterwards.
		if (noticeDao == null)
			noticeDao = getDao(DemoGroupNotice.class);
		return noticeDao;
	}

	/**
	 * 获取题包实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LTSubjectPackage, Integer> getSubjectPackageDao()
			throws SQLException {
		// Like the notice DAO, this cached value survives close().
		if (subjectPackageDao == null)
			subjectPackageDao = getDao(LTSubjectPackage.class);
		return subjectPackageDao;
	}

	/**
	 * 获取题签实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LTSubjectSign, Integer> getSubjectSignDao() throws SQLException {
		// Also kept across close(), unlike most of the other DAO fields.
		if (subjectSignDao == null)
			subjectSignDao = getDao(LTSubjectSign.class);
		return subjectSignDao;
	}

	/**
	 * 获取题实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<LTSubjectEntity, Integer> getSubjectEntityDao()
			throws SQLException {
		// Unlike the package and sign DAOs, this one is reset by close() and fetched again on the
		// next call.
		if (subjectEntityDao == null)
			subjectEntityDao = getDao(LTSubjectEntity.class);
		return subjectEntityDao;
	}

	/**
	 * 获取菜单实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<MenuBean, Integer> getMenuDao() throws SQLException {
		if (menuDao == null)
			menuDao = getDao(MenuBean.class);
		return menuDao;
	}

	/**
	 * 获取角色实体类的dao
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Dao<PersonRoleBean, Integer> getRoleDao() throws SQLException {
		if (roleDao == null)
			roleDao = getDao(PersonRoleBean.class);
		return roleDao;
	}

	/**
	 * 关闭数据库并清空部分已缓存的DAO对象
	 */
	@Override
	public void close() {
		// super.close() runs first; the fields nulled after it are the ones the getters will
		// refetch, while noticeDao, subjectPackageDao and subjectSignDao keep their cached values.
		super.close();
		contactsDao = null;
		departmentDao = null;
		messageDao = null;
		sessionDao = null;
		groupDao = null;
		groupMemberDao = null;
		subjectEntityDao = null;
		menuDao = null;
		roleDao = null;
	}
}
