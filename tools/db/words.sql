-- irregular_verbs_02122025.db: the verbs (table_words) and the learning progress (table_words_progress)
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE table_words (
    _id INTEGER PRIMARY KEY,
    level TEXT NOT NULL,
    base_form TEXT NOT NULL,
    past_simple TEXT NOT NULL,
    past_participle TEXT NOT NULL,
    meaning_00 TEXT, meaning_01 TEXT,
    base_form_example_00 TEXT, base_form_example_01 TEXT, base_form_example_02 TEXT,
    base_form_example_03 TEXT, base_form_example_04 TEXT,
    past_simple_example_00 TEXT, past_simple_example_01 TEXT, past_simple_example_02 TEXT,
    past_simple_example_03 TEXT, past_simple_example_04 TEXT,
    past_participle_example_00 TEXT, past_participle_example_01 TEXT, past_participle_example_02 TEXT,
    past_participle_example_03 TEXT, past_participle_example_04 TEXT
);
CREATE TABLE table_words_progress (
    _id INTEGER PRIMARY KEY,
    is_learning INTEGER NOT NULL DEFAULT 1,
    repeat_calc INTEGER NOT NULL DEFAULT 0,
    first_repeat_date INTEGER NOT NULL DEFAULT 0,
    next_repeat_date INTEGER NOT NULL DEFAULT 0,
    mastered_date INTEGER NOT NULL DEFAULT 0
);
