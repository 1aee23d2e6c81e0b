package com.welvivo.angelassistant.plugins.appraising.bean;

/**
 * One vote project of an appraising project; also the self-recommendation of a candidate.
 */
public class VoteEntity {

    private long id;//投票id
    private String appraisingId;//考评项目id
    private String title;//投票名称
    private String startDate;//开始时间
    private String endDate;//结束时间
    private String status;//状态, ONGOING/FINALLY
    private String votesNum;//已投票数
    private String reason;//自荐内容(html)

    public long getId() {
        return id;
    }

    public String getAppraisingId() {
        return appraisingId;
    }

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getVotesNum() {
        return votesNum;
    }

    public String getReason() {
        return reason;
    }
}
