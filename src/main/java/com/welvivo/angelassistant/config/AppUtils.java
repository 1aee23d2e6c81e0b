package com.welvivo.angelassistant.config;

import com.welvivo.angelassistant.bean.BusinessEntity;
import com.welvivo.angelassistant.bean.DeptEntity;
import com.welvivo.angelassistant.bean.ImageItem;
import com.welvivo.angelassistant.bean.UserEntity;
import com.welvivo.angelassistant.plugins.exam.bean.ExamPaperDetail;
import com.welvivo.angelassistant.plugins.exam.bean.ExamQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State shared by the screens for the life of the process.
 */
public class AppUtils {

    /** The signed-in user; an empty user before login (IndexActivity reloads the saved one). */
    public static UserEntity current = new UserEntity();

    public static BusinessEntity currentBusiness = new BusinessEntity();

    /** The departments offered by the department pickers; the main screen (Tab_MainActivity) loads them. */
    public static List<DeptEntity> departments = new ArrayList<DeptEntity>();

    /** The images picked in ImageChooseActivity for the form that opened it. */
    public static List<ImageItem> selectedImageList = new ArrayList<ImageItem>();

    /** The online exam being taken: the paper, its questions and the answers by question order. */
    public static ExamPaperDetail paperDetail;
    public static List<ExamQuestion> questions = new ArrayList<ExamQuestion>();
    public static HashMap<Integer, String> answers = new HashMap<Integer, String>();
    /** Answers by question (tmId). */
    public static HashMap<Long, String> am = new HashMap<Long, String>();

    /** The checked rows of the meeting member list, by position. */
    public static HashMap<Integer, Boolean> selectedPositions = new HashMap<Integer, Boolean>();

    public static int selectedVotes = 0;
    public static int pageIndex = 0;
    public static int lastPageEnd = 0;
    public static boolean removeErrorOnAnswer = false;

    /** The IM application's id and token. */
    public static String appId = "YOUR_APP_ID";
    public static String appToken = "YOUR_APP_TOKEN";
}
