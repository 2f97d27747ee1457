/*
 * Stand-in for the company's REST server, for runs and tests on this machine only. It answers the
 * app's calls (every one a form POST, see PROJECT.md "The server's API") from a small JSON data
 * file read at start; changes live in memory and the file is never rewritten.
 * Command line: java StandInServer <port> [data file] (port 0 = any free port).
 */
package com.alnovia.tuscombisdriver.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StandInServer {

    static class Data {
        List<Company> companies;
        List<Driver> drivers;
        List<Trip> trips;
        List<Run> tripeveryday;
        List<Passenger> passengers;
        List<Booking> stop_passengers;
        List<Paper> papers;
        List<Permission> permissions;
    }

    static class Company { int id; String name; }
    static class Driver { String email, password, firstname, lastname, uid; int company_id; }
    static class Trip { int id, company_id; String title, hours, driver_id; List<Stop> stops; }
    static class Stop { int id; double lat, lng; String stoptitle; }

    /** A trip's run on one day ("tripeveryday"); the date "today" in the file becomes today's. */
    static class Run { int id, trip_id, company_id, totalseats; String date, hours, driver_id, status, delay; }

    static class Passenger { int passenger_id, company_id, ptype, available_trips; String passenger_code, firstname, lastname; }

    /** A passenger on a run at a stop. Passenger id 0 counts cash walk-ins, -1 paper QR walk-ins. */
    static class Booking {
        int stop_passenger_id, tripeveryday_id, stop_id, passenger_id, is_active, counter;

        Booking() {
        }

        Booking(int stopPassengerId, int runId, int stopId, int passengerId) {
            stop_passenger_id = stopPassengerId;
            tripeveryday_id = runId;
            stop_id = stopId;
            passenger_id = passengerId;
            counter = passengerId > 0 ? 1 : 0;
        }
    }

    static class Paper { int id, company_id, qr_trip_count, cash_trip_count; String hash_code; }
    static class Permission { int company_id; String permission; boolean status; }

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Data data;
    private int lastRowId;
    /** Per run id: used paper hashes, applied sync request ids, sync calls, synced scan statuses. */
    private final Map<Integer, Set<String>> usedPapers = new HashMap<>();
    private final Map<Integer, List<String>> appliedRequests = new HashMap<>();
    private final Map<Integer, Integer> syncCalls = new HashMap<>();
    private final Map<Integer, List<String>> scanStatuses = new HashMap<>();
    /** Received fixes: driver_id, trip_id, company_id, latitude, longitude. */
    private final List<String[]> locations = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();

    private StandInServer(int port, Data data) throws IOException {
        this.data = data;
        for (Run run : data.tripeveryday) {
            if ("today".equals(run.date)) {
                run.date = LocalDate.now().toString();
            }
        }
        for (Booking b : data.stop_passengers) {
            lastRowId = Math.max(lastRowId, b.stop_passenger_id);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static StandInServer start(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, UTF_8)) {
            StandInServer server = new StandInServer(port, new Gson().fromJson(reader, Data.class));
            server.http.start();
            return server;
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: StandInServer <port> [data file]");
            return;
        }
        StandInServer server = start(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json"));
        System.out.println("http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized int syncCount(int runId) {
        return syncCalls.getOrDefault(runId, 0);
    }

    public synchronized List<String> appliedRequests(int runId) {
        return new ArrayList<>(appliedRequests.getOrDefault(runId, Collections.emptyList()));
    }

    /** The scan statuses synced for a run, each as its JSON text. */
    public synchronized List<String> scanStatuses(int runId) {
        return new ArrayList<>(scanStatuses.getOrDefault(runId, Collections.emptyList()));
    }

    public synchronized List<String[]> locations() {
        return new ArrayList<>(locations);
    }

    public synchronized String token(String uid) {
        return tokens.get(uid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        int code = 200;
        String reply;
        try {
            reply = reply(path.substring(path.lastIndexOf('/') + 1), form);
            if (reply == null) {
                code = 404;
                reply = "not found";
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = "fail: bad request (" + e + ")";
        }
        byte[] body = reply.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String reply(String call, Map<String, String> p) {
        String reply;
        switch (call) {
            case "login": reply = login(p.get("email"), p.get("password")); break;
            case "forgetPassword": reply = forgetPassword(p.get("email")); break;
            case "changePassword": reply = changePassword(p.get("uid"), p.get("old_password"), p.get("new_password")); break;
            case "driverTrips": reply = driverTrips(p.get("company_id"), p.get("driver_id")); break;
            case "tripEveryday": reply = tripEveryday(p.get("company_id"), p.get("trip_id")); break;
            case "seatCount": reply = seatCount(p.get("tripeveryday_id")); break;
            case "tripStops": reply = tripStops(p.get("trip_id"), p.get("company_id")); break;
            case "stopPassengers": reply = stopPassengers(p.get("tripeveryday_id")); break;
            case "addPassenger": reply = addPassenger(p); break;
            case "matchQr": reply = matchQr(p); break;
            case "deleteStopPassenger": reply = deleteStopPassenger(p.get("stop_id")); break;
            case "offlinePapers": reply = offlinePapers(p.get("company_id"), p.get("tripeveryday_id")); break;
            case "offlinePassengers": reply = offlinePassengers(p.get("company_id")); break;
            case "syncOffline": reply = syncOffline(p); break;
            case "updateDriverLocation":
                locations.add(new String[]{p.get("driver_id"), p.get("trip_id"), p.get("company_id"), p.get("latitude"), p.get("longitude")});
                reply = "success";
                break;
            case "updateToken":
                tokens.put(p.get("uid"), p.get("token"));
                reply = "success";
                break;
            case "companyPermissions": reply = companyPermissions(p.get("company_id"), p.get("permission")); break;
            default: return null;
        }
        // A walk-in row whose counter reached 0 is gone.
        data.stop_passengers.removeIf(b -> b.passenger_id <= 0 && b.counter <= 0);
        return reply;
    }

    private String login(String email, String password) {
        Driver driver = driver(email);
        if (driver == null || !driver.password.equals(password)) {
            return "fail: wrong email or password";
        }
        JsonObject item = gson.toJsonTree(driver).getAsJsonObject();
        item.remove("password");
        item.addProperty("name", first(data.companies, c -> c.id == driver.company_id).name);
        return arrayOf(item);
    }

    private String forgetPassword(String email) {
        return driver(email) != null ? "A mail to reset the password was sent to " + email + "."
                : "No driver has the email " + email + ".";
    }

    private String changePassword(String uid, String oldPassword, String newPassword) {
        Driver driver = first(data.drivers, d -> d.uid.equals(uid) && d.password.equals(oldPassword));
        if (driver == null) {
            return "fail: the old password is wrong";
        }
        driver.password = newPassword;
        return "success";
    }

    private String driverTrips(String companyId, String driverId) {
        JsonArray array = new JsonArray();
        for (Trip trip : data.trips) {
            if (same(trip.company_id, companyId) && trip.driver_id.equals(driverId)) {
                JsonObject item = new JsonObject();
                item.addProperty("id", trip.id);
                item.addProperty("company_id", trip.company_id);
                item.addProperty("title", trip.title);
                item.addProperty("hours", trip.hours);
                Run today = first(data.tripeveryday, r -> r.trip_id == trip.id && r.date.equals(LocalDate.now().toString()));
                if (today != null) {
                    item.addProperty("tripeveryday_id", today.id);
                }
                array.add(item);
            }
        }
        return array.toString();
    }

    private String tripEveryday(String companyId, String tripId) {
        JsonArray array = new JsonArray();
        for (Run run : data.tripeveryday) {
            if (same(run.company_id, companyId) && same(run.trip_id, tripId)) {
                array.add(runJson(run));
            }
        }
        return array.size() > 0 ? array.toString() : "fail: no runs of this trip";
    }

    private String seatCount(String runId) {
        Run run = run(runId);
        return run == null ? "fail: unknown run" : arrayOf(runJson(run));
    }

    private JsonObject runJson(Run run) {
        JsonObject item = gson.toJsonTree(run).getAsJsonObject();
        item.addProperty("busySeats", String.valueOf(busySeats(run)));
        item.addProperty("cash_count", String.valueOf(walkIns(run, 0)));
        item.addProperty("qr_count", String.valueOf(walkIns(run, -1)));
        return item;
    }

    private String tripStops(String tripId, String companyId) {
        Trip trip = first(data.trips, t -> same(t.id, tripId) && same(t.company_id, companyId) && !t.stops.isEmpty());
        return trip != null ? gson.toJson(trip.stops) : "fail: no stops";
    }

    private String stopPassengers(String runId) {
        Run run = run(runId);
        if (run == null) {
            return "fail: unknown run";
        }
        JsonArray array = new JsonArray();
        for (Booking b : data.stop_passengers) {
            if (b.tripeveryday_id != run.id) {
                continue;
            }
            // StopsFragmentNew reads each row with Gson into StopPassengers: is_cash must be a boolean.
            JsonObject row = gson.toJsonTree(b).getAsJsonObject();
            row.addProperty("is_cash", b.passenger_id == 0);
            Passenger passenger = passenger(String.valueOf(run.company_id), String.valueOf(b.passenger_id));
            if (passenger != null) {
                row.addProperty("passenger_code", passenger.passenger_code);
            }
            row.addProperty("firstname", passenger != null ? passenger.firstname : b.passenger_id == 0 ? "Cash" : "Paper");
            row.addProperty("lastname", passenger != null ? passenger.lastname : b.passenger_id == 0 ? "" : "QR");
            Stop stop = first(trip(run).stops, each -> each.id == b.stop_id);
            if (stop != null) {
                row.addProperty("stoptitle", stop.stoptitle);
            }
            array.add(row);
        }
        return array.toString();
    }

    /**
     * Books a passenger on the run, inactive until the QR is matched. Each reply text reaches its
     * branch in NetworkHelper.addNewPassenger, which tests them in order.
     */
    private String addPassenger(Map<String, String> p) {
        Run run = run(p.get("tripeveryday_id"));
        Passenger passenger = passenger(p.get("company_id"), p.get("passenger_id"));
        if (run == null || passenger == null) {
            return "invalid passenger or run";
        }
        if (booking(run, passenger.passenger_id) != null) {
            return "already on this trip";
        }
        if (passenger.available_trips <= 0) {
            return "No trips available.";
        }
        if (busySeats(run) >= run.totalseats) {
            return "no seats available";
        }
        int stopId = Integer.parseInt(p.get("stop_id"));
        if (stopId == 0 && trip(run).stops.isEmpty()) {
            return "no stops";
        }
        data.stop_passengers.add(new Booking(++lastRowId, run.id, stopId != 0 ? stopId : firstStop(run), passenger.passenger_id));
        return "success";
    }

    /**
     * Matches a passenger's or a paper's QR on the run. Each reply text reaches its branch in
     * NetworkHelper.matchQRCode, which tests them in order.
     */
    private String matchQr(Map<String, String> p) {
        Run run = run(p.get("tripeveryday_id"));
        if (run == null) {
            return "invalid run";
        }
        if (p.get("hash_code") == null) {
            Passenger passenger = passenger(p.get("company_id"), p.get("passenger_id"));
            Booking booking = passenger == null ? null : booking(run, passenger.passenger_id);
            if (booking == null) {
                return "invalid: not booked on this trip";
            }
            if (booking.is_active == 1) {
                return "reservation already used";
            }
            if (passenger.available_trips <= 0) {
                return "No trips left for this passenger";
            }
            booking.is_active = 1;
            passenger.available_trips--;
            return "success";
        }
        String hash = p.get("hash_code").trim();
        Paper paper = first(data.papers, each -> each.hash_code.equals(hash) && same(each.company_id, p.get("company_id")));
        if (paper == null) {
            return "invalid paper";
        }
        Set<String> used = usedPapers.computeIfAbsent(run.id, k -> new LinkedHashSet<>());
        if (used.contains(paper.hash_code)) {
            return "Paper already used on this trip";
        }
        if (paper.cash_trip_count + paper.qr_trip_count <= 0) {
            return "QR paper is already used up";
        }
        if (busySeats(run) >= run.totalseats) {
            return "no seats available";
        }
        // Cash trips first, then QR trips, as Repository.acceptPaperQr does offline.
        if (paper.cash_trip_count > 0) {
            paper.cash_trip_count--;
            walkInRow(run, 0).counter++;
        } else {
            paper.qr_trip_count--;
            walkInRow(run, -1).counter++;
        }
        used.add(paper.hash_code);
        return "success";
    }

    private String deleteStopPassenger(String stopPassengerId) {
        Booking b = first(data.stop_passengers, each -> same(each.stop_passenger_id, stopPassengerId));
        if (b == null) {
            return "fail: no such passenger row";
        }
        if (b.passenger_id > 0) {
            data.stop_passengers.remove(b);
        } else {
            b.counter--;
        }
        return "success";
    }

    private String offlinePapers(String companyId, String runId) {
        Run run = run(runId);
        Set<String> used = run == null ? Collections.emptySet() : usedPapers.getOrDefault(run.id, Collections.emptySet());
        JsonArray unused = new JsonArray();
        for (Paper paper : data.papers) {
            if (same(paper.company_id, companyId) && !used.contains(paper.hash_code) && paper.qr_trip_count + paper.cash_trip_count > 0) {
                unused.add(gson.toJsonTree(paper));
            }
        }
        JsonObject response = new JsonObject();
        response.add("unusedPapers", unused);
        response.add("usedPapers", gson.toJsonTree(new ArrayList<>(used)));
        return envelope(response);
    }

    private String offlinePassengers(String companyId) {
        JsonArray array = new JsonArray();
        for (Passenger passenger : data.passengers) {
            if (same(passenger.company_id, companyId)) {
                array.add(gson.toJsonTree(passenger));
            }
        }
        return envelope(array);
    }

    private static String envelope(JsonElement response) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.addProperty("message", "ok");
        reply.add("response", response);
        return reply.toString();
    }

    /** Applies what the app recorded offline (SyncOfflineData), once per request_id. */
    private String syncOffline(Map<String, String> p) {
        Run run = run(p.get("tripeveryday_id"));
        if (run == null) {
            return "fail: unknown run";
        }
        syncCalls.merge(run.id, 1, Integer::sum);
        JsonObject sync;
        try {
            sync = JsonParser.parseString(p.get("json_data")).getAsJsonObject();
        } catch (RuntimeException e) {
            return "fail: json_data is not readable";
        }
        List<String> applied = appliedRequests.computeIfAbsent(run.id, k -> new ArrayList<>());
        if (applied.contains(p.get("request_id"))) {
            return "success";
        }
        applied.add(p.get("request_id"));
        for (JsonElement e : list(sync, "qr")) {
            Passenger passenger = passenger(String.valueOf(run.company_id), e.getAsJsonObject().get("passenger_id").getAsString());
            if (passenger != null) {
                Booking booking = booking(run, passenger.passenger_id);
                if (booking == null) {
                    data.stop_passengers.add(booking = new Booking(++lastRowId, run.id, firstStop(run), passenger.passenger_id));
                }
                booking.is_active = 1;
                passenger.available_trips = Math.max(0, passenger.available_trips - 1);
            }
        }
        // Deletions before the cash counter: a cash row emptied offline and started again is
        // sent both as deleted (the old row) and as cash (the new count).
        for (JsonElement e : list(sync, "deleted")) {
            JsonObject row = e.getAsJsonObject();
            boolean byRow = row.has("stop_passenger_id");
            int id = row.get(byRow ? "stop_passenger_id" : "passenger_id").getAsInt();
            data.stop_passengers.removeIf(b -> b.tripeveryday_id == run.id && (byRow ? b.stop_passenger_id : b.passenger_id) == id);
        }
        for (JsonElement e : list(sync, "cash")) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("passenger_id").getAsInt() == 0) {
                walkInRow(run, 0).counter = row.get("counter").getAsInt();
            }
        }
        Set<String> used = usedPapers.computeIfAbsent(run.id, k -> new LinkedHashSet<>());
        for (JsonElement e : list(sync, "paper")) {
            JsonObject sent = e.getAsJsonObject();
            Paper paper = first(data.papers, each -> each.id == sent.get("id").getAsInt());
            if (paper != null) {
                walkInRow(run, -1).counter += Math.max(0, paper.qr_trip_count - sent.get("qr_trip_count").getAsInt());
                paper.qr_trip_count = sent.get("qr_trip_count").getAsInt();
                paper.cash_trip_count = sent.get("cash_trip_count").getAsInt();
                used.add(paper.hash_code);
            }
        }
        List<String> statuses = scanStatuses.computeIfAbsent(run.id, k -> new ArrayList<>());
        for (JsonElement e : list(sync, "qr_statuses")) {
            statuses.add(e.toString());
        }
        for (JsonElement e : list(sync, "paper_statuses")) {
            statuses.add(e.toString());
        }
        return "success";
    }

    private String companyPermissions(String companyId, String name) {
        Permission permission = first(data.permissions, each -> same(each.company_id, companyId) && each.permission.equals(name));
        JsonObject reply = new JsonObject();
        reply.addProperty("status", permission != null && permission.status);
        reply.addProperty("message", permission == null ? "unknown permission" : permission.status ? "allowed" : "not allowed");
        return reply.toString();
    }

    private static String arrayOf(JsonElement item) {
        JsonArray array = new JsonArray();
        array.add(item);
        return array.toString();
    }

    private static JsonArray list(JsonObject object, String key) {
        return object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    /** Ids arrive as form text, so they are compared as text. */
    private static boolean same(int id, String text) {
        return String.valueOf(id).equals(text);
    }

    private static <T> T first(List<T> list, Predicate<T> test) {
        for (T item : list) {
            if (test.test(item)) {
                return item;
            }
        }
        return null;
    }

    private Driver driver(String email) {
        return first(data.drivers, d -> d.email.equalsIgnoreCase(String.valueOf(email).trim()));
    }

    private Run run(String id) {
        return first(data.tripeveryday, r -> same(r.id, id));
    }

    private Trip trip(Run run) {
        return first(data.trips, t -> t.id == run.trip_id);
    }

    private int firstStop(Run run) {
        List<Stop> stops = trip(run).stops;
        return stops.isEmpty() ? 0 : stops.get(0).id;
    }

    private Passenger passenger(String companyId, String id) {
        return first(data.passengers, p -> same(p.company_id, companyId) && same(p.passenger_id, id));
    }

    private Booking booking(Run run, int passengerId) {
        return first(data.stop_passengers, b -> b.tripeveryday_id == run.id && b.passenger_id == passengerId);
    }

    /** The run's walk-in row of passenger id 0 (cash) or -1 (paper QR), made at the first stop. */
    private Booking walkInRow(Run run, int passengerId) {
        Booking row = booking(run, passengerId);
        if (row == null) {
            row = new Booking(++lastRowId, run.id, firstStop(run), passengerId);
            data.stop_passengers.add(row);
        }
        return row;
    }

    private int walkIns(Run run, int passengerId) {
        Booking row = booking(run, passengerId);
        return row == null ? 0 : row.counter;
    }

    /** Booked passengers plus the cash and paper QR walk-ins. */
    private int busySeats(Run run) {
        int busy = 0;
        for (Booking b : data.stop_passengers) {
            if (b.tripeveryday_id == run.id) {
                busy += b.passenger_id > 0 ? 1 : b.counter;
            }
        }
        return busy;
    }
}
