/*
 * Extends Base_Entity, so each instance also carries a status code and a message with its fallback
 * text. It adds display data: a type, a URL, two name and resource-id pairs, a description, an
 * email, an item index and a code string. Its own setters return User_Entity for chaining, but the
 * inherited setStatusCode and setMessage return void and must be called apart from the chain.
 */
package Bean;

public class User_Entity extends Base_Entity {

    /**
     * TOTAL_TYPE is 4, yet nothing here bounds type by it, so setType accepts any int.
     */
    public static int TOTAL_TYPE = 4;

    private int type;


    private String url;


    private String name1;
    private String name2;
    /**
     * Both default to 0 and pair with name1 and name2 by suffix. Setting a name does not set its
     * id.
     */
    private int resourceId1;
    private int resourceId2;

    private String des;
    private String Email;

    /**
     * Starts at 0, so an entity that is never given an index reads as index 0.
     */
    private int itemIndex = 0;
    /**
     * This field is read and written through getbBuMen and setbBuMen, so search for those names,
     * not the field name, when tracing its use.
     */
    private String strBuMenCode = null;

    public String getbBuMen() {
        return strBuMenCode;
    }

    public User_Entity setbBuMen(String strBuMenCode) {
        this.strBuMenCode = strBuMenCode;
        return this;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public User_Entity setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        return this;
    }

    public String getName1() {
        return name1;
    }

    public User_Entity setName1(String name1) {
        this.name1 = name1;
        return this;
    }

    public int getResourceId1() {
        return resourceId1;
    }

    public User_Entity setResourceId1(int resourceId1) {
        this.resourceId1 = resourceId1;
        return this;
    }

    public String getName2() {
        return name2;
    }

    public User_Entity setName2(String name2) {
        this.name2 = name2;
        return this;
    }

    public int getResourceId2() {
        return resourceId2;
    }

    public User_Entity setResourceId2(int resourceId2) {
        this.resourceId2 = resourceId2;
        return this;
    }

    public String getDes() {
        return des;
    }

    public User_Entity setDes(String des) {
        this.des = des;
        return this;
    }

    public int getType() {
        return type;
    }

    public User_Entity setType(int type) {
        this.type = type;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public User_Entity setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getEmail() {
        return Email;
    }

    public User_Entity setEmail(String email) {
        Email = email;
        return this;
    }
};
