/*
 * Serializable holder that wraps one AK_AssistanceBean reference, its only state, so it can be
 * passed around as a single value.
 */
package Bean;

import java.io.Serializable;

public class AK_AssistanceBeanEntity implements Serializable {


    /**
     * 助力人员实体类
     */
    private AK_AssistanceBean assistanceBean;

    public AK_AssistanceBean getAssistanceBean() {
        return assistanceBean;
    }

    public void setAssistanceBean(AK_AssistanceBean assistanceBean) {
        this.assistanceBean = assistanceBean;
    }
}
