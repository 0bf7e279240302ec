/*
 * Holds one activity's data, meaning its lottery rule, its share rule and a list of levels that
 * each carry prizes, and lets the whole tree pass between Android components as a Parcel. Each
 * class writes its fields in writeToParcel and reads them back in its Parcel constructor in the
 * same order. Nested objects are written inline through their own writeToParcel and rebuilt
 * through their CREATOR. The id lookups on ActivityBean scan levelList to find one level and
 * return it or one of its parts.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

/**
 * Only a Parcel constructor is declared, so Java supplies no no-argument constructor; in code,
 * instances come from CREATOR or from another class's constructor that takes a Parcel.
 */
public class ActivityBean implements Parcelable {

  private String name;
  private int activityId;
  /**
   * May be null: writeParcelable writes a null marker for a null value and readParcelable returns
   * null for it, so a missing rule survives a round trip.
   */
  private LotteryActivityRuleDTO lotteryActivityRule;
  private ShareActivityRuleDTO shareActivityRule;
  /**
   * May be null. The lookups below check for that, and writeTypedList paired with
   * createTypedArrayList carries a null list back as null rather than as an empty list.
   */
  private List<LevelListDTO> levelList;
  private String activityName;
  private String startTime;
  private String endTime;
  private String activityImage;
  private String activityRuleDesc;


  /**
   * Reads fields in exactly the sequence writeToParcel wrote them. A Parcel carries no field
   * names, so adding, removing or reordering a field on only one side shifts every later read and
   * produces wrong values or an exception. Each nested class's own class loader is passed so
   * readParcelable can resolve that class.
   */
  public ActivityBean(Parcel in) {
    activityId = in.readInt();
    lotteryActivityRule = in.readParcelable(LotteryActivityRuleDTO.class.getClassLoader());
    shareActivityRule = in.readParcelable(ShareActivityRuleDTO.class.getClassLoader());
    levelList = in.createTypedArrayList(LevelListDTO.CREATOR);
    activityName = in.readString();
    startTime = in.readString();
    endTime = in.readString();
    activityImage = in.readString();
    activityRuleDesc = in.readString();
  }

  /**
   * Android finds this field by name when it rebuilds an ActivityBean from a Parcel, so it must
   * stay public, static, final and named CREATOR.
   */
  public static final Creator<ActivityBean> CREATOR = new Creator<ActivityBean>() {
    @Override
    public ActivityBean createFromParcel(Parcel in) {
      return new ActivityBean(in);
    }

    @Override
    public ActivityBean[] newArray(int size) {
      return new ActivityBean[size];
    }
  };

  /**
   * Linear scan that returns the first level whose id equals the argument, so with duplicate ids
   * the earlier entry wins. For ids [3, 5, 5] and id 5, this returns the element at index 1.
   * Returns null when levelList is null, empty or has no match, so callers must check. The null
   * test sits in the loop condition, so size() is never called on a null list.
   */
  public LevelListDTO getLevelById(int id){
    for (int i = 0; levelList!=null && i < levelList.size(); i++) {
      LevelListDTO levelListDTO = levelList.get(i);
      if(levelListDTO.getId() == id){
        return levelListDTO;
      }
    }
    return null;
  }

  /**
   * Same scan as getLevelById, but returns the matching level's image. A null result means either
   * that no level matched or that the matching level has a null image, and the caller cannot tell
   * which.
   */
  public String getLevelImageById(int id){
    for (int i = 0; levelList!=null && i < levelList.size(); i++) {
      LevelListDTO levelListDTO = levelList.get(i);
      if(levelListDTO.getId() == id){
        return levelListDTO.getLevelImage();
      }
    }
    return null;
  }

  /**
   * Same scan as getLevelById, but returns the matching level's name. A null result covers both no
   * match and a match whose name is null.
   */
  public String getLevelNameById(int id){
    for (int i = 0; levelList!=null && i < levelList.size(); i++) {
      LevelListDTO levelListDTO = levelList.get(i);
      if(levelListDTO.getId() == id){
        return levelListDTO.getLevelName();
      }
    }
    return null;
  }

  /**
   * Returns the matching level's own prize list as getPrizes holds it, so changes to the returned
   * list change that level. Also returns null for a level built with the two-argument constructor,
   * because its prizes field is never set.
   */
  public List<LevelListDTO.PrizesDTO> getPrizeListById(int id){
    for (int i = 0; levelList!=null && i < levelList.size(); i++) {
      LevelListDTO levelListDTO = levelList.get(i);
      if(levelListDTO.getId() == id){
        return levelListDTO.getPrizes();
      }
    }
    return null;
  }

  /**
   * This write order is the contract with the Parcel constructor: the int id, two nested
   * parcelables, the level list, then five strings. flags are passed down to the nested writes
   * unchanged.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(activityId);
    dest.writeParcelable(lotteryActivityRule, flags);
    dest.writeParcelable(shareActivityRule, flags);
    dest.writeTypedList(levelList);
    dest.writeString(activityName);
    dest.writeString(startTime);
    dest.writeString(endTime);
    dest.writeString(activityImage);
    dest.writeString(activityRuleDesc);
  }

  /**
   * Zero means the parcel holds no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  public int getActivityId() {
    return activityId;
  }

  public String getActivityImage() {
    return activityImage;
  }

  public String getActivityName() {
    return activityName;
  }

  public String getActivityRuleDesc() {
    return activityRuleDesc;
  }

  public String getEndTime() {
    return endTime;
  }

  public List<LevelListDTO> getLevelList() {
    return levelList;
  }

  public LotteryActivityRuleDTO getLotteryActivityRule() {
    return lotteryActivityRule;
  }

  public ShareActivityRuleDTO getShareActivityRule() {
    return shareActivityRule;
  }

  public String getStartTime() {
    return startTime;
  }

  public void setActivityId(int activityId) {
    this.activityId = activityId;
  }

  public void setActivityImage(String activityImage) {
    this.activityImage = activityImage;
  }

  public void setActivityName(String activityName) {
    this.activityName = activityName;
  }

  public void setActivityRuleDesc(String activityRuleDesc) {
    this.activityRuleDesc = activityRuleDesc;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setLevelList(List<LevelListDTO> levelList) {
    this.levelList = levelList;
  }

  public void setLotteryActivityRule(LotteryActivityRuleDTO lotteryActivityRule) {
    this.lotteryActivityRule = lotteryActivityRule;
  }

  public void setShareActivityRule(ShareActivityRuleDTO shareActivityRule) {
    this.shareActivityRule = shareActivityRule;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  /**
   * Lottery settings for the activity, stored as ints plus three time strings and parceled field
   * by field.
   */
  public static class LotteryActivityRuleDTO implements Parcelable {

    private int isShowWinningList;
    private int pageSize;
    private int invitePerson;
    private int joinLimit;
    private int isRealLottery;
    private String lotteryTime;
    private int activityId;
    private String createTime;
    private String lastModifyTime;
    private int invitePersonCount;
    private int pagingType;
    private int id;
    private int page;

    /**
     * Order must mirror writeToParcel below: five ints, lotteryTime, activityId, two time strings,
     * then four ints.
     */
    public LotteryActivityRuleDTO(Parcel in) {
      isShowWinningList = in.readInt();
      pageSize = in.readInt();
      invitePerson = in.readInt();
      joinLimit = in.readInt();
      isRealLottery = in.readInt();
      lotteryTime = in.readString();
      activityId = in.readInt();
      createTime = in.readString();
      lastModifyTime = in.readString();
      invitePersonCount = in.readInt();
      pagingType = in.readInt();
      id = in.readInt();
      page = in.readInt();
    }

    /**
     * ActivityBean's readParcelable reaches this CREATOR, and this class is loaded through the
     * class loader that ActivityBean passes in.
     */
    public static final Creator<LotteryActivityRuleDTO> CREATOR = new Creator<LotteryActivityRuleDTO>() {
      @Override
      public LotteryActivityRuleDTO createFromParcel(Parcel in) {
        return new LotteryActivityRuleDTO(in);
      }

      @Override
      public LotteryActivityRuleDTO[] newArray(int size) {
        return new LotteryActivityRuleDTO[size];
      }
    };

    public int getIsShowWinningList() {
      return isShowWinningList;
    }

    public void setIsShowWinningList(int isShowWinningList) {
      this.isShowWinningList = isShowWinningList;
    }

    public int getPageSize() {
      return pageSize;
    }

    public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
    }

    public int getInvitePerson() {
      return invitePerson;
    }

    public void setInvitePerson(int invitePerson) {
      this.invitePerson = invitePerson;
    }

    public int getJoinLimit() {
      return joinLimit;
    }

    public void setJoinLimit(int joinLimit) {
      this.joinLimit = joinLimit;
    }

    public int getIsRealLottery() {
      return isRealLottery;
    }

    public void setIsRealLottery(int isRealLottery) {
      this.isRealLottery = isRealLottery;
    }

    public String getLotteryTime() {
      return lotteryTime;
    }

    public void setLotteryTime(String lotteryTime) {
      this.lotteryTime = lotteryTime;
    }

    public int getActivityId() {
      return activityId;
    }

    public void setActivityId(int activityId) {
      this.activityId = activityId;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public String getLastModifyTime() {
      return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
      this.lastModifyTime = lastModifyTime;
    }

    public int getInvitePersonCount() {
      return invitePersonCount;
    }

    public void setInvitePersonCount(int invitePersonCount) {
      this.invitePersonCount = invitePersonCount;
    }

    public int getPagingType() {
      return pagingType;
    }

    public void setPagingType(int pagingType) {
      this.pagingType = pagingType;
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public int getPage() {
      return page;
    }

    public void setPage(int page) {
      this.page = page;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later field is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(isShowWinningList);
      dest.writeInt(pageSize);
      dest.writeInt(invitePerson);
      dest.writeInt(joinLimit);
      dest.writeInt(isRealLottery);
      dest.writeString(lotteryTime);
      dest.writeInt(activityId);
      dest.writeString(createTime);
      dest.writeString(lastModifyTime);
      dest.writeInt(invitePersonCount);
      dest.writeInt(pagingType);
      dest.writeInt(id);
      dest.writeInt(page);
    }
  }

  /**
   * Share settings for the activity, all ints except two time strings, parceled in a fixed field
   * order.
   */
  public static class ShareActivityRuleDTO implements Parcelable {

    private int lastModifyBy;
    private int pageSize;
    private int validHour;
    private int driverCount;
    private int activityId;
    private int carrierCount;
    private int shareCount;
    private int createBy;
    private int validCondition;
    private String createTime;
    private String lastModifyTime;
    private int ownerCount;
    private int pagingType;
    private int id;
    private int page;

    /**
     * Reads nine ints, two time strings, then four ints, matching writeToParcel exactly.
     */
    public ShareActivityRuleDTO(Parcel in) {
      lastModifyBy = in.readInt();
      pageSize = in.readInt();
      validHour = in.readInt();
      driverCount = in.readInt();
      activityId = in.readInt();
      carrierCount = in.readInt();
      shareCount = in.readInt();
      createBy = in.readInt();
      validCondition = in.readInt();
      createTime = in.readString();
      lastModifyTime = in.readString();
      ownerCount = in.readInt();
      pagingType = in.readInt();
      id = in.readInt();
      page = in.readInt();
    }

    public static final Creator<ShareActivityRuleDTO> CREATOR = new Creator<ShareActivityRuleDTO>() {
      @Override
      public ShareActivityRuleDTO createFromParcel(Parcel in) {
        return new ShareActivityRuleDTO(in);
      }

      @Override
      public ShareActivityRuleDTO[] newArray(int size) {
        return new ShareActivityRuleDTO[size];
      }
    };

    public int getLastModifyBy() {
      return lastModifyBy;
    }

    public void setLastModifyBy(int lastModifyBy) {
      this.lastModifyBy = lastModifyBy;
    }

    public int getPageSize() {
      return pageSize;
    }

    public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
    }

    public int getValidHour() {
      return validHour;
    }

    public void setValidHour(int validHour) {
      this.validHour = validHour;
    }

    public int getDriverCount() {
      return driverCount;
    }

    public void setDriverCount(int driverCount) {
      this.driverCount = driverCount;
    }

    public int getActivityId() {
      return activityId;
    }

    public void setActivityId(int activityId) {
      this.activityId = activityId;
    }

    public int getCarrierCount() {
      return carrierCount;
    }

    public void setCarrierCount(int carrierCount) {
      this.carrierCount = carrierCount;
    }

    public int getShareCount() {
      return shareCount;
    }

    public void setShareCount(int shareCount) {
      this.shareCount = shareCount;
    }

    public int getCreateBy() {
      return createBy;
    }

    public void setCreateBy(int createBy) {
      this.createBy = createBy;
    }

    public int getValidCondition() {
      return validCondition;
    }

    public void setValidCondition(int validCondition) {
      this.validCondition = validCondition;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public String getLastModifyTime() {
      return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
      this.lastModifyTime = lastModifyTime;
    }

    public int getOwnerCount() {
      return ownerCount;
    }

    public void setOwnerCount(int ownerCount) {
      this.ownerCount = ownerCount;
    }

    public int getPagingType() {
      return pagingType;
    }

    public void setPagingType(int pagingType) {
      this.pagingType = pagingType;
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public int getPage() {
      return page;
    }

    public void setPage(int page) {
      this.page = page;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Write order mirrors the Parcel constructor. Moving one line here without moving its
     * counterpart misreads every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(lastModifyBy);
      dest.writeInt(pageSize);
      dest.writeInt(validHour);
      dest.writeInt(driverCount);
      dest.writeInt(activityId);
      dest.writeInt(carrierCount);
      dest.writeInt(shareCount);
      dest.writeInt(createBy);
      dest.writeInt(validCondition);
      dest.writeString(createTime);
      dest.writeString(lastModifyTime);
      dest.writeInt(ownerCount);
      dest.writeInt(pagingType);
      dest.writeInt(id);
      dest.writeInt(page);
    }
  }

  /**
   * One level of the activity, holding its name, image, win-rate value and its prizes.
   */
  public static class LevelListDTO implements Parcelable{

    private int lastModifyBy;
    private String levelRemark;
    private int count;
    private String levelImage;
    private int pageSize;
    private String levelName;
    private int activityId;
    private int createBy;
    private String createTime;
    private String lastModifyTime;
    private int pagingType;
    private int id;
    private int page;
    private int winningRate;
    /**
     * Null when the level was built with the two-argument constructor, or when a null list was
     * parceled.
     */
    private List<PrizesDTO> prizes;

    /**
     * Builds a level with only a name and an image. Every int stays 0, so its id is 0 and
     * getLevelById(0) on a bean holding it would return it. prizes stays null.
     */
    public LevelListDTO(String levelName, String levelImage) {
      this.levelName = levelName;
      this.levelImage = levelImage;
    }

    /**
     * The prize list is read in the middle of the fields, after lastModifyTime and before
     * pagingType, because writeToParcel writes it at that point. Moving the list on one side only
     * breaks every field read after it.
     */
    public LevelListDTO(Parcel in) {
      lastModifyBy = in.readInt();
      levelRemark = in.readString();
      count = in.readInt();
      levelImage = in.readString();
      pageSize = in.readInt();
      levelName = in.readString();
      activityId = in.readInt();
      createBy = in.readInt();
      createTime = in.readString();
      lastModifyTime = in.readString();
      prizes = in.createTypedArrayList(PrizesDTO.CREATOR);
      pagingType = in.readInt();
      id = in.readInt();
      page = in.readInt();
      winningRate = in.readInt();
    }

    public static final Creator<LevelListDTO> CREATOR = new Creator<LevelListDTO>() {
      @Override
      public LevelListDTO createFromParcel(Parcel in) {
        return new LevelListDTO(in);
      }

      @Override
      public LevelListDTO[] newArray(int size) {
        return new LevelListDTO[size];
      }
    };

    public int getLastModifyBy() {
      return lastModifyBy;
    }

    public void setLastModifyBy(int lastModifyBy) {
      this.lastModifyBy = lastModifyBy;
    }

    public String getLevelRemark() {
      return levelRemark;
    }

    public void setLevelRemark(String levelRemark) {
      this.levelRemark = levelRemark;
    }

    public int getCount() {
      return count;
    }

    public void setCount(int count) {
      this.count = count;
    }

    public String getLevelImage() {
      return levelImage;
    }

    public void setLevelImage(String levelImage) {
      this.levelImage = levelImage;
    }

    public int getPageSize() {
      return pageSize;
    }

    public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
    }

    public String getLevelName() {
      return levelName;
    }

    public void setLevelName(String levelName) {
      this.levelName = levelName;
    }

    public int getActivityId() {
      return activityId;
    }

    public void setActivityId(int activityId) {
      this.activityId = activityId;
    }

    public int getCreateBy() {
      return createBy;
    }

    public void setCreateBy(int createBy) {
      this.createBy = createBy;
    }

    public String getCreateTime() {
      return createTime;
    }

    public void setCreateTime(String createTime) {
      this.createTime = createTime;
    }

    public String getLastModifyTime() {
      return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
      this.lastModifyTime = lastModifyTime;
    }

    public int getPagingType() {
      return pagingType;
    }

    public void setPagingType(int pagingType) {
      this.pagingType = pagingType;
    }

    public int getId() {
      return id;
    }

    public void setId(int id) {
      this.id = id;
    }

    public int getPage() {
      return page;
    }

    public void setPage(int page) {
      this.page = page;
    }

    public int getWinningRate() {
      return winningRate;
    }

    public void setWinningRate(int winningRate) {
      this.winningRate = winningRate;
    }

    public List<PrizesDTO> getPrizes() {
      return prizes;
    }

    public void setPrizes(List<PrizesDTO> prizes) {
      this.prizes = prizes;
    }

    /**
     * writeTypedList writes a count and then each prize through its own writeToParcel. A null list
     * is written as -1, which createTypedArrayList reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(lastModifyBy);
      dest.writeString(levelRemark);
      dest.writeInt(count);
      dest.writeString(levelImage);
      dest.writeInt(pageSize);
      dest.writeString(levelName);
      dest.writeInt(activityId);
      dest.writeInt(createBy);
      dest.writeString(createTime);
      dest.writeString(lastModifyTime);
      dest.writeTypedList(prizes);
      dest.writeInt(pagingType);
      dest.writeInt(id);
      dest.writeInt(page);
      dest.writeInt(winningRate);
    }

    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * One prize within a level. Its identity for equals and hashCode is the pair of levelId and
     * id.
     */
    public static class PrizesDTO implements Parcelable {

      private int lastModifyBy;
      private int pageSize;
      private int activityId;
      private int prizePrice;
      private String createTime;
      private String prizeName;
      private String prizeImage;
      private String lastModifyTime;
      private int levelId;
      private int pagingType;
      private int id;
      public String levelName;

      /**
       * Reads four ints, four strings, then three ints, in the same order as writeToParcel.
       */
      public PrizesDTO(Parcel in) {
        lastModifyBy = in.readInt();
        pageSize = in.readInt();
        activityId = in.readInt();
        prizePrice = in.readInt();
        createTime = in.readString();
        prizeName = in.readString();
        prizeImage = in.readString();
        lastModifyTime = in.readString();
        levelId = in.readInt();
        pagingType = in.readInt();
        id = in.readInt();
      }

      public static final Creator<PrizesDTO> CREATOR = new Creator<PrizesDTO>() {
        @Override
        public PrizesDTO createFromParcel(Parcel in) {
          return new PrizesDTO(in);
        }

        @Override
        public PrizesDTO[] newArray(int size) {
          return new PrizesDTO[size];
        }
      };

      public int getLastModifyBy() {
        return lastModifyBy;
      }

      public void setLastModifyBy(int lastModifyBy) {
        this.lastModifyBy = lastModifyBy;
      }

      public int getPageSize() {
        return pageSize;
      }

      public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
      }

      public int getActivityId() {
        return activityId;
      }

      public void setActivityId(int activityId) {
        this.activityId = activityId;
      }

      public int getPrizePrice() {
        return prizePrice;
      }

      public void setPrizePrice(int prizePrice) {
        this.prizePrice = prizePrice;
      }

      public String getCreateTime() {
        return createTime;
      }

      public void setCreateTime(String createTime) {
        this.createTime = createTime;
      }

      public String getPrizeName() {
        return prizeName;
      }

      public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
      }

      public String getPrizeImage() {
        return prizeImage;
      }

      public void setPrizeImage(String prizeImage) {
        this.prizeImage = prizeImage;
      }

      public String getLastModifyTime() {
        return lastModifyTime;
      }

      public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
      }

      public int getLevelId() {
        return levelId;
      }

      public void setLevelId(int levelId) {
        this.levelId = levelId;
      }

      public int getPagingType() {
        return pagingType;
      }

      public void setPagingType(int pagingType) {
        this.pagingType = pagingType;
      }

      public int getId() {
        return id;
      }

      public void setId(int id) {
        this.id = id;
      }

      /**
       * Two prizes are equal when both levelId and id match; name, price, image and times are
       * ignored. A prize with levelId 2 and id 7 therefore equals any other prize with levelId 2
       * and id 7, even if prizeName differs, so List.contains, List.remove and HashSet treat them
       * as one. instanceof returns false for null and for unrelated types.
       */
      @Override
      public boolean equals(Object o) {
        if (this == o) {
          return true;
        }
        if (!(o instanceof PrizesDTO)) {
          return false;
        }
        PrizesDTO prizesDTO = (PrizesDTO) o;
        return getLevelId() == prizesDTO.getLevelId()
            && getId() == prizesDTO.getId();
      }

      /**
       * Hashes the same two fields that equals compares, so equal prizes share a hash code as
       * HashMap and HashSet require. Changing one method without the other breaks those lookups.
       */
      @Override
      public int hashCode() {
        return Objects.hash(getLevelId(), getId());
      }

      @Override
      public int describeContents() {
        return 0;
      }

      /**
       * Write order mirrors the Parcel constructor field for field.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lastModifyBy);
        dest.writeInt(pageSize);
        dest.writeInt(activityId);
        dest.writeInt(prizePrice);
        dest.writeString(createTime);
        dest.writeString(prizeName);
        dest.writeString(prizeImage);
        dest.writeString(lastModifyTime);
        dest.writeInt(levelId);
        dest.writeInt(pagingType);
        dest.writeInt(id);
      }
    }
  }
}
