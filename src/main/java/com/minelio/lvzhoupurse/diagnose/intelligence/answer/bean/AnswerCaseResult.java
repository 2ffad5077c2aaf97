/*
 * Holds a parsed answer-case response: a flag value, a need value and the list of
 * AnswerCaseQuesList questions, each reachable through plain getters and setters.
 */
package com.minelio.lvzhoupurse.diagnose.intelligence.answer.bean;

import java.util.List;

public class AnswerCaseResult {

	private String flag;
	private String need;
	private List<AnswerCaseQuesList> quesList;
	public List<AnswerCaseQuesList> getQuesList() {
		return quesList;
	}
	public void setQuesList(List<AnswerCaseQuesList> quesList) {
		this.quesList = quesList;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getNeed() {
		return need;
	}
	public void setNeed(String need) {
		this.need = need;
	}

}
