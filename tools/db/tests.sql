-- irregular_verbs_tests_03122025.db: the numbered tests of each Tests-tab section (part) and their results
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE tests (
    _id INTEGER PRIMARY KEY,
    part TEXT NOT NULL,
    level TEXT NOT NULL,
    word TEXT NOT NULL,
    is_open INTEGER NOT NULL DEFAULT 0,
    first_time INTEGER NOT NULL DEFAULT 0,
    last_time INTEGER NOT NULL DEFAULT 0,
    test_time INTEGER NOT NULL DEFAULT 0,
    score INTEGER NOT NULL DEFAULT 0,
    questions INTEGER NOT NULL DEFAULT 0,
    right_answers INTEGER NOT NULL DEFAULT 0,
    right_answers_in_row INTEGER NOT NULL DEFAULT 0,
    speed INTEGER NOT NULL DEFAULT 0
);
