package com.minelio.lvzhoupurse.server;

import com.minelio.lvzhoupurse.server.BackendServer.Req;
import com.minelio.lvzhoupurse.server.BackendServer.User;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.minelio.lvzhoupurse.server.BackendServer.fail;
import static com.minelio.lvzhoupurse.server.BackendServer.ok;

/**
 * Diagnosis records, doctor visits and medication feedback (diagnose.history, diagnose.feedback).
 * A user's records are the past ones of records.json and the analyses DiagnoseApi made for them,
 * newest first. A paid record shows its decoction (an analysis: its plan, as DiagnoseApi answers
 * it) and takes medication feedback: one answer to each question of records.json's questionnaire.
 * The feedback given is kept and listed with the seeded one; a record's detail shows its latest.
 * Factors: "better" when lower than before, "unusual" from DiagnoseApi.UNUSUAL up. Errors answer
 * status "500" with the message the app shows.
 */
public class RecordsApi {

    private static final String[] FACTORS = {"DIA11", "DIA21", "DIA22", "DIA31", "DIA32", "DIA41", "DIA51", "DIA61", "DIA71"};
    private static final String[] FACTOR_NAMES = {"外邪", "阴虚", "阴盛", "阳虚", "阳亢", "气血", "肠邪", "血瘀", "湿阻"};
    private static final String PLAN = "api.clinic.example/oasisdoctor/api/medicalrecord/selectProgrammeRecordId";

    /** A diagnosis record; drugs, course and explain are the decoction of a seeded paid record. */
    public static class Record {
        public String id, recordId, userId, diseaseId, diseaseName, cdate, doctorName, serviceSpaceName;
        public boolean paid;
        public Map<String, Integer> scores, previous;
        int course;
        String explain;
        Map<String, List<Map<String, String>>> drugs;
        /** Made by DiagnoseApi (its plan holds the decoction). */
        transient boolean analysis;
    }

    static class Visit {
        int id;
        String userId, time, doctor, physical, hospital;
    }

    static class Question {
        int id;
        String name, content, unit;
        List<Answer> answers;
    }

    static class Answer {
        int id;
        String content;
    }

    public static class Choice {
        public int questionId, answerId;
    }

    /** Feedback on a record; recordFrom 0 a doctor's, otherwise the patient's. */
    public static class Feedback {
        public int id, recordFrom;
        public String recordId, userId, createDate, feedbackPerson;
        public List<Choice> answers = new ArrayList<>();
    }

    static class Seed {
        List<Record> records;
        List<Visit> visits;
        List<Question> questions;
        List<Feedback> feedbacks;
    }

    private final BackendServer s;
    private final Seed data;
    /** Every feedback, oldest first: the seeded ones, then those given. */
    public final List<Feedback> feedbacks = new ArrayList<>();

    RecordsApi(BackendServer server) {
        s = server;
        try (Reader r = new InputStreamReader(RecordsApi.class.getResourceAsStream("records.json"), StandardCharsets.UTF_8)) {
            data = s.gson.fromJson(r, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("records.json not readable", e);
        }
        feedbacks.addAll(data.feedbacks);
        s.route("api.health-app.example/doctor/api/medicalrecord/getMedicalRecordList", true, this::recordList);
        s.route("api.health-records.example/oasisdoctor/api/medicalrecord/getMedicalRecordList", true, this::recordList);
        s.route("api.clinic.example/oasishospitals/reservation/selectProgrammeRecordId", false, this::caseRecord);
        s.route("api.clinic.example/oasisdoctor/api/medicalrecord/getMedicalRecordDetail", true, this::factors);
        s.route("api.clinic.example/oasisdoctor/api/glare/getAppGlareQuestionVos", false, this::questions);
        s.route("api.clinic.example/oasisdoctor/api/glare/addGlareFeedbackInfo", false, this::addFeedback);
        s.route("api.clinic.example/oasisdoctor/api/glare/selectGlareFeedbackAndUser", true, this::feedbackList);
        s.route("api.clinic.example/oasisdoctor/api/glare/selectGlareFeedbackDetails", false, this::feedbackDetails);
        s.route("api.clinic.example/oasishospitals/reservation/customerCurrentRes", true, this::visits);
        s.route("api.clinic.example/hospitals/reservation/customerCurrentRes", true, this::visits);
    }

    // ---- lookups ----

    /** A user's records, newest first. */
    public synchronized List<Record> records(String userId) {
        List<Record> list = new ArrayList<>();
        for (DiagnoseApi.Record a : s.diagnose.records) {
            if (!a.userId.equals(userId)) continue;
            Record rec = new Record();
            rec.id = rec.recordId = a.recordId;
            rec.userId = a.userId;
            rec.diseaseId = a.diseaseId;
            rec.diseaseName = a.diseaseName;
            rec.cdate = a.cdate;
            rec.doctorName = DiagnoseApi.DOCTOR;
            rec.serviceSpaceName = "";
            rec.paid = a.paid;
            rec.scores = a.scores;
            rec.previous = a.previous;
            rec.analysis = true;
            list.add(0, rec);
        }
        for (Record rec : data.records) if (rec.userId.equals(userId)) list.add(rec);
        Collections.sort(list, (a, b) -> b.cdate.compareTo(a.cdate));
        return list;
    }

    private Record record(String recordId) {
        for (User u : s.users) for (Record rec : records(u.userId)) if (rec.recordId.equals(recordId)) return rec;
        return null;
    }

    /** A doctor visit by id, null if none (AdviceApi: a consultation's details). */
    Visit visit(int id) {
        for (Visit v : data.visits) if (v.id == id) return v;
        return null;
    }

    private Question question(int id) {
        for (Question q : data.questions) if (q.id == id) return q;
        return null;
    }

    private static String answerText(Question q, int answerId) {
        for (Answer a : q.answers) if (a.id == answerId) return a.content;
        return null;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Page pageNo (from 1) of a list and the number of pages. */
    private static <T> List<T> page(List<T> all, String pageNo, String pageSize, Map<String, Object> result) {
        int size = Math.max(1, number(pageSize, 10)), from = (Math.max(1, number(pageNo, 1)) - 1) * size;
        result.put("pages", (all.size() + size - 1) / size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static Map<String, Object> apiFail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 500);
        m.put("message", message);
        return m;
    }

    // ---- records ----

    private Map<String, Object> recordList(Req r) {
        User u = s.userById(r.get("userId"));
        if (u == null) return fail("500", "请先登录");
        Map<String, Object> result = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (Record rec : page(records(u.userId), r.get("pageNo"), r.get("pageSize"), result)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", rec.id);
            m.put("recordId", rec.recordId);
            m.put("diseaseName", rec.diseaseName);
            m.put("recordFrom", "1");
            m.put("cdate", rec.cdate);
            m.put("diagnosis", "主要因子：" + mainFactor(rec.scores));
            list.add(m);
        }
        result.put("list", list);
        return ok("查询成功", result);
    }

    private static String mainFactor(Map<String, Integer> scores) {
        int top = 0;
        for (int i = 1; i < FACTORS.length; i++) if (scores.get(FACTORS[i]) > scores.get(FACTORS[top])) top = i;
        return FACTOR_NAMES[top];
    }

    /** A record's detail (CaseBean): the decoction once paid, and its latest feedback. */
    private Map<String, Object> caseRecord(Req r) {
        Record rec = record(r.get("recordId"));
        if (rec == null) return apiFail("诊疗记录不存在");
        Map<String, Object> caseBean;
        if (rec.analysis && rec.paid) {
            @SuppressWarnings("unchecked")
            Map<String, Object> plan = (Map<String, Object>) s.handler(PLAN).handle(r).get("result");
            caseBean = plan;
        } else {
            caseBean = new LinkedHashMap<>();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("recordId", rec.recordId);
            info.put("userId", Integer.parseInt(rec.userId));
            info.put("diseaseId", Integer.parseInt(rec.diseaseId));
            info.put("diseaseName", rec.diseaseName);
            info.put("doctorName", rec.doctorName);
            info.put("serviceSpaceName", rec.serviceSpaceName);
            info.put("cdate", rec.cdate);
            info.put("contributionObj", rec.scores);
            caseBean.put("oasisHistoryInfo", info);
            if (rec.paid) caseBean.put("herbalDecoctionInfo", Collections.singletonList(decoction(rec)));
        }
        caseBean.put("payStatus", rec.paid ? "1" : "0");
        caseBean.put("recordFrom", "1");
        caseBean.put("glareFeedbackDetailsVo", latestFeedback(rec));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", 200);
        answer.put("message", "查询成功");
        answer.put("result", caseBean);
        return answer;
    }

    /** A paid record's decoction as CaseBean.DiseaseBean (course, explain, item: RX lists); AdviceApi shows it too. */
    static Map<String, Object> decoction(Record rec) {
        Map<String, Object> items = rxItems(rec.drugs);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("course", rec.course);
        m.put("explain", rec.explain);
        m.put("item", items);
        return m;
    }

    /** A prescription's RX lists, each drug numbered (id) across the lists. */
    static Map<String, Object> rxItems(Map<String, List<Map<String, String>>> prescription) {
        Map<String, Object> items = new LinkedHashMap<>();
        int id = 0;
        for (Map.Entry<String, List<Map<String, String>>> e : prescription.entrySet()) {
            List<Object> drugs = new ArrayList<>();
            for (Map<String, String> drug : e.getValue()) {
                Map<String, Object> item = new LinkedHashMap<>(drug);
                item.put("id", ++id);
                drugs.add(item);
            }
            items.put(e.getKey(), drugs);
        }
        return items;
    }

    private List<Object> latestFeedback(Record rec) {
        Feedback latest = null;
        for (Feedback f : feedbacks) if (f.recordId.equals(rec.recordId)) latest = f;
        return latest == null ? new ArrayList<>() : details(latest, rec);
    }

    /** A feedback's answers, one row per question (FeedDetail, CaseBean.FeedbackDetailsVo). */
    private List<Object> details(Feedback f, Record rec) {
        List<Object> list = new ArrayList<>();
        int n = 0;
        for (Choice c : f.answers) {
            Question q = question(c.questionId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.id * 100 + ++n);
            m.put("glareQuestionId", c.questionId);
            m.put("glareAnswerId", c.answerId);
            m.put("diseaseId", Integer.parseInt(rec.diseaseId));
            m.put("createDate", f.createDate);
            m.put("content", q.content);
            m.put("glareAnswerName", answerText(q, c.answerId));
            list.add(m);
        }
        return list;
    }

    /** A record's factors now and before (getMedicalRecordDetail). */
    private Map<String, Object> factors(Req r) {
        Record rec = record(r.get("recordId"));
        if (rec == null) return fail("500", "诊疗记录不存在");
        Map<String, Object> contribution = new LinkedHashMap<>();
        int better = 0, unusual = 0;
        for (String f : FACTORS) {
            int now = rec.scores.get(f), before = rec.previous.get(f);
            if (now < before) better++;
            if (now >= DiagnoseApi.UNUSUAL) unusual++;
            Map<String, Object> dia = new LinkedHashMap<>();
            dia.put("newValue", now);
            dia.put("oldValue", before);
            contribution.put(f, dia);
        }
        contribution.put("betterCount", String.valueOf(better));
        contribution.put("unusualCount", String.valueOf(unusual));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("contribution", contribution);
        return ok("查询成功", result);
    }

    // ---- medication feedback ----

    private Map<String, Object> questions(Req r) {
        if (s.userById(r.get("userId")) == null) return apiFail("请先登录");
        List<Object> quesArray = new ArrayList<>();
        for (Question q : data.questions) {
            List<Object> answers = new ArrayList<>();
            int sort = 0;
            for (Answer a : q.answers) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.id);
                m.put("glareQuestionId", q.id);
                m.put("content", a.content);
                m.put("imgurl300", "");
                m.put("sort", ++sort);
                answers.add(m);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", q.id);
            m.put("name", q.name);
            m.put("content", q.content);
            m.put("unit", q.unit);
            m.put("answers", answers);
            quesArray.add(m);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("imgUrlView", "");
        result.put("quesArray", quesArray);
        return ok("查询成功", result);
    }

    /** quesAnsStr: "questionId_answerId_answer," for each question, in any order. */
    private Map<String, Object> addFeedback(Req r) {
        User u = s.userById(r.get("userId"));
        if (u == null) return apiFail("请先登录");
        Record rec = record(r.get("recordId"));
        if (rec == null || !rec.userId.equals(u.userId)) return apiFail("诊疗记录不存在");
        if (!rec.paid) return apiFail("该方案尚未支付");
        Feedback f = new Feedback();
        for (String item : r.get("quesAnsStr").split(",")) {
            if (item.isEmpty()) continue;
            String[] p = item.split("_", 3);
            Question q = p.length == 3 ? question(number(p[0], -1)) : null;
            if (q == null || answerText(q, number(p[1], -1)) == null) return apiFail("反馈答案有误");
            for (Choice c : f.answers) if (c.questionId == q.id) return apiFail("每个问题只能选择一个答案");
            Choice c = new Choice();
            c.questionId = q.id;
            c.answerId = number(p[1], -1);
            f.answers.add(c);
        }
        if (f.answers.size() != data.questions.size()) return apiFail("请回答全部反馈问题");
        f.id = feedbacks.size() + 1;
        f.recordId = rec.recordId;
        f.userId = u.userId;
        f.recordFrom = number(r.get("recordFrom"), 2);
        f.feedbackPerson = r.get("feedbackPerson");
        f.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        feedbacks.add(f);
        return ok("反馈成功", String.valueOf(f.id));
    }

    private Map<String, Object> feedbackList(Req r) {
        User u = s.userById(r.get("userId"));
        if (u == null) return fail("500", "请先登录");
        List<Feedback> mine = new ArrayList<>();
        for (Feedback f : feedbacks) if (f.userId.equals(u.userId)) mine.add(0, f);
        Map<String, Object> result = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (Feedback f : page(mine, r.get("pageNum"), r.get("pageSize"), result)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.id);
            m.put("cnName", record(f.recordId).diseaseName);
            m.put("createDate", f.createDate);
            m.put("recordFrom", f.recordFrom);
            m.put("feedbackPerson", f.feedbackPerson);
            list.add(m);
        }
        result.put("list", list);
        return ok("查询成功", result);
    }

    private Map<String, Object> feedbackDetails(Req r) {
        int id = number(r.get("glareFeedbackId"), 0);
        if (id < 1 || id > feedbacks.size()) return apiFail("反馈记录不存在");
        Feedback f = feedbacks.get(id - 1);
        return ok("查询成功", details(f, record(f.recordId)));
    }

    // ---- doctor visits ----

    private Map<String, Object> visits(Req r) {
        User u = s.userById(r.get("patientId"));
        if (u == null) return fail("500", "请先登录");
        List<Visit> mine = new ArrayList<>();
        for (Visit v : data.visits) if (v.userId.equals(u.userId)) mine.add(v);
        Collections.sort(mine, (a, b) -> b.time.compareTo(a.time));
        Map<String, Object> page = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (Visit v : page(mine, r.get("pageNo"), r.get("pageSize"), page)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", v.id);
            m.put("reservstionTime", v.time);
            m.put("doctor", Collections.singletonMap("realName", v.doctor));
            m.put("physical", v.physical.isEmpty() ? null : Collections.singletonMap("name", v.physical));
            m.put("serviceSpaceName", v.hospital);
            list.add(m);
        }
        page.put("list", list);
        return ok("查询成功", Collections.singletonMap("page", page));
    }
}
