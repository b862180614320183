-- irregular_verbs_02122025_translate_<code>.db: up to two translations per verb id
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE translate (
    _id INTEGER PRIMARY KEY,
    translation_00 TEXT,
    translation_01 TEXT
);
